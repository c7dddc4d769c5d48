/*
 * Saves the file behind a file or picture message to the net disk by raising the app-wide event
 * "event_save_to_netdisk", after the quit-user permission check from MenuItemQuitUserCheck allows
 * it. saveToNetDisk picks the file, requires its md5, and sends the md5 and a file name as event
 * parameters.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 转发文件到网盘
 */
public class MenuItemForwardNetDisk extends MenuItemQuitUserCheck {

    public MenuItemForwardNetDisk() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_save_netdisk);
    }

    @Override
    public void doOnAllowClick(Context context, ISDPMessage message) {
        saveToNetDisk(context, message);
    }

    @Override
    public int getIConResId() {
        return R.drawable.chat_popup_longpress_button_clouddisk;
    }

    /**
     * 触发事件，保存文件到网盘
     */
    private void saveToNetDisk(final Context context, ISDPMessage msg) {
        // The usage event is logged before the type check, so it fires even when nothing ends up
        // being saved.
        EventAspect.triggerEvent("IM_talk_news", "转存云盘");

        ISDPFile fileInfo = null;
        // FILE messages use their file and PICTURE messages use the original picture. Any other
        // type leaves fileInfo null and returns without sending the event.
        ContentType type = ContentType.getTypeByString(msg.getContentType());
        if (type == ContentType.FILE) {
            IFileMessage fileMessage = (IFileMessage) msg;
            fileInfo = fileMessage.getFile();
        }

        if (type == ContentType.PICTURE) {
            IPictureMessage fileMessage = (IPictureMessage) msg;
            fileInfo = fileMessage.getOriPicture();
        }

        if (fileInfo == null) {
            return;
        }

        String fileMd5 = fileInfo.getMd5();
        // Without an md5, the raw text "md5 is null" is shown and no event is sent.
        if(TextUtils.isEmpty(fileMd5)) {
            ToastUtils.display(context, "md5 is null");
            return;
        }
        MapScriptable param = new MapScriptable<>();
        param.put("md5", fileMd5);

        String fileName = fileInfo.getName();
        // The fallback name joins the md5, a dot and whatever getMimeType returns.
        if (TextUtils.isEmpty(fileName)) {
            fileName = fileMd5 + "." + fileInfo.getMimeType();
        }
        param.put("filename", fileName);

        AppFactory.instance().triggerEvent(context, "event_save_to_netdisk", param);
    }
}
