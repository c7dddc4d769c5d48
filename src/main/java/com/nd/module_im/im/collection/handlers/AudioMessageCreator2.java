/*
 * Builds an audio message from JSON for a forwarded or collected clip. The md5 and local path come
 * from the nested "audio" object, and the name, size, duration and mime come from the top level.
 * It first tries an md5-based message through MessageFactory, making up a cache path when there is
 * no local path. Only if that throws IMException and the path points to an existing file does it
 * fall back to a message built from that file. It returns null when the input is rejected or both
 * attempts fail.
 */
package com.nd.module_im.im.collection.handlers;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.UUID;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageAudioInfo;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

import org.json.JSONObject;

public class AudioMessageCreator2 extends BaseMessageCreator{

    @Override
    public ISDPMessage parseContent(JSONObject info) {
        // Without the "audio" key there is no md5 or path to work from, so nothing is built.
        if(!info.has("audio")){
            Logger.w("ForwardMsgCreator_Audio", "createFileMessage fail : audio is empty");
            return null;
        }

        ISDPMessage sdpMsgItem = null;
        JSONObject audioJsonObj = info.optJSONObject("audio");

        String fileMd5 = audioJsonObj.optString("md5");
        String localPath = audioJsonObj.optString("local_path");

        // "filename" wins, and "name" is read only when "filename" is missing or empty.
        String filename = info.optString("filename");
        if (TextUtils.isEmpty(filename)) {
            filename = info.optString("name");
        }
        long fileSize = info.optLong("size");
        int duration = info.optInt("dura");
        String mimeType = info.optString("mime");

        // 最终失败检查
        if (TextUtils.isEmpty(filename)) {
            // When neither key gives a name, a random UUID plus ".amr" is used, so later steps
            // always have a name.
            filename = UUID.randomUUID() + ".amr";
        }
        // Either md5 or local path must be usable, and duration and size must both be positive.
        // For example, a clip with md5 set but no "dura" key gets 0 from optInt and is rejected.
        if ((isEmptyOrNull(fileMd5) && isEmptyOrNull(localPath))
                || duration <= 0 || fileSize <= 0) {
            Logger.e("ForwardMsgCreator_Audio",
                    "createAudioMessage fail : Sec Transfer parameter is invalid ");
            return null;
        }

        // 没有本地路径时，生成一个缓存文件路径
        if (isEmptyOrNull(localPath)) {
            // The cache file name is a fresh UUID, an underscore and the file name, so two clips
            // with the same name get different paths.
            File parentFile = FilePathManager.getAudioCacheFile(AppFactory.instance().getApplicationContext(), UUID.randomUUID().toString() + "_" + filename, false);
            localPath = parentFile.getAbsolutePath();
        }
        //这个地方存在文件不存在而抛出异常的可能，再调用一次sdk创建文件
        try {
            // 尝试通过安全传输的方式发送文件
            MessageAudioInfo audioInfo = new MessageAudioInfo();
            audioInfo.md5 = fileMd5;
            audioInfo.name = filename;
            audioInfo.duration = duration;
            audioInfo.size = fileSize;
            audioInfo.dentryId = "";
            audioInfo.path = localPath;
            audioInfo.mime = mimeType;
            sdpMsgItem = MessageFactory.createAudioMessageByMd5(audioInfo).create();
        } catch (IMException e) {
            Logger.e("ForwardMsgCreator_Audio", "createAudioMessage fail : " + e.getMessage());
            // 安全传输失败，尝试走通过当前路径作为分享源的audio
            if (!isEmptyOrNull(localPath) && (new File(localPath).exists())) {
                try {
                    return MessageFactory.createAudioMessage(localPath).create();
                } catch (IMException e2) {
                    Logger.e("ForwardMsgCreator_Audio",
                            "createAudioMessage fail : " + e2.getMessage());
                }
            }
            Logger.e("ForwardMsgCreator_Audio",
                    "createAudioMessage fail : Parameter is invalid");
        }

        // This stays null if the md5 attempt threw, whether or not the fallback was tried.
        return sdpMsgItem;

    }

}
