package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.net.URLEncoder;

import nd.sdp.android.im.sdk.im.file.IAudioFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MenuItemAudioToText extends MenuItemQuitUserCheck {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_audio_convert_to_text);
    }

    @Override
    public int getIConResId() {
        return R.drawable.chat_popup_longpress_button_totext;
    }

    @Override
    public void doOnAllowClick(Context context, ISDPMessage message) {
        if (!(message instanceof IAudioMessage)) {
            return;
        }



        IAudioFile audioFile = ((IAudioMessage) message).getAudioFile();
        String path = null;
        try {
            if (audioFile != null) {
                File file = audioFile.getTransmitFile();
                // The transmit file is used only if it exists on disk; otherwise the download
                // record is consulted, and its path is checked for existence below.
                if (file != null && new File(file.getAbsolutePath()).exists()) {
                    path = file.getAbsolutePath();
                } else {
                    if (!TextUtils.isEmpty(audioFile.getUrl())) {
                        String url = IMStringUtils.getFullImageUrl(audioFile.getUrl(), 0);
                        IDownloadInfo downloadInfo = DownloadManager.INSTANCE.getDownloadInfo(context, BaseDownloadInfo.class, url);
                        if (downloadInfo != null) {
                            path = downloadInfo.getFilePath();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any lookup error leaves path null, which falls through to the not-downloaded toast.
            e.printStackTrace();
        }

            if (audioFile == null || TextUtils.isEmpty(path) || !new File(path).exists()) {
                ToastUtils.display(context, R.string.im_chat_un_download);
            } else {
                // Encoding keeps slashes and spaces in the path from breaking the query string, so
                // /a b becomes %2Fa+b.
                String en_path = URLEncoder.encode(path) ;
                if (TextUtils.isEmpty(en_path)) {
                    Logger.e("MenuItemAudioToText", "path encoder error " + path);
                } else {
                    String url = "cmp://com.nd.sdp.component.voicetransform/Audio2Text?path=" + en_path;
                    AppFactory.instance().getIApfPage().goPage(context, url);
                }
            }
    }
}
