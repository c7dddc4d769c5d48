/*
 * Builds a video message from JSON holding a "video" object and an "img" thumbnail object. Each
 * must give md5 or local path, a mime type and non-zero width, height and size, and the video also
 * needs a non-zero duration; otherwise null is returned with a warning. The values go into
 * MessageVideoInfo and MessagePictureInfo, and the message is created with send-in-order set.
 * Exceptions, including those getJSONObject throws for a missing "video" or "img" key, are printed
 * and give null.
 */
package com.nd.module_im.im.collection.handlers;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.MessagePictureInfo;
import nd.sdp.android.im.sdk.im.message.MessageVideoInfo;

import org.json.JSONObject;

public class VideoMessageCreator2 extends BaseMessageCreator{

    @Override
    public ISDPMessage parseContent(JSONObject content) {
        ISDPMessage message = null;
        try {
            JSONObject videoObj = content.getJSONObject("video");
            JSONObject thumb = content.getJSONObject("img");
            if (videoObj == null || thumb == null) {
                Logger.w("createVideoMessage", "content to message " + content.toString());
                return null;
            }

            String md5 = videoObj.optString("md5");
            String path = videoObj.optString("local_path");
            String mime = videoObj.optString("mime");
            int width = videoObj.optInt("width");
            int height = videoObj.optInt("height");
            int size = videoObj.optInt("size");
            int dura = videoObj.optInt("dura");

            // optInt gives 0 for an absent field, so a missing width, height, size or duration is
            // rejected here. Only zero is tested, so a value such as width -1 passes.
            if ((TextUtils.isEmpty(md5) && TextUtils.isEmpty(path))
                    || TextUtils.isEmpty(mime)
                    || width == 0
                    || height == 0
                    || size == 0
                    || dura == 0) {
                Logger.w("createVideoMessage", "content to message " + content.toString());
                return null;
            }

            String thumbMd5 = thumb.optString("md5");
            String thumbPath = thumb.optString("local_path");
            String thumbMime = thumb.optString("mime");
            int thumbWidth = thumb.optInt("width");
            int thumbHeight = thumb.optInt("height");
            int thumbSize = thumb.optInt("size");

            // The thumbnail follows the same rules as the video, but it needs no duration.
            if ((TextUtils.isEmpty(thumbMd5) && TextUtils.isEmpty(thumbPath))
                    || TextUtils.isEmpty(thumbMime)
                    || thumbWidth == 0
                    || thumbHeight == 0
                    || thumbSize == 0) {
                Logger.w("createVideoMessage", "content to message " + content.toString());
                return null;
            }
            // 保存视频信息
            MessageVideoInfo info = new MessageVideoInfo();
            info.md5 = md5;
            info.path = path;
            info.mime = mime;
            info.width = width;
            info.height = height;
            info.size = size;
            info.duration = dura;

            // 保存缩略图信息
            MessagePictureInfo picInfo = new MessagePictureInfo();
            picInfo.md5 = thumbMd5;
            picInfo.path = thumbPath;
            picInfo.mime = thumbMime;
            picInfo.width = thumbWidth;
            picInfo.height = thumbHeight;
            picInfo.size = thumbSize;

            // 创建本地消息
            message = MessageFactory.createVideoMessage(
                    info, picInfo).setIsSendInOrder(true).create();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

}
