/*
 * Builds a picture message from JSON in up to three tries and returns the first that succeeds. A
 * built-in smiley with positive width and height goes by smiley id. Otherwise, or if that throws,
 * an md5-based message is tried when md5 or path, positive dimensions and a mime are present.
 * Last, a message is built from the local file if it exists. The nested "image" object supplies
 * md5, path and smiley id, while mime, width, height and filename come from the top level. Null is
 * returned when every try fails.
 */
package com.nd.module_im.im.collection.handlers;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.UUID;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.MessagePictureInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureMessageCreator2 extends BaseMessageCreator{

    @Override
    public ISDPMessage parseContent(JSONObject info) {
        ISDPMessage sdpMsgItem = null;

        if (!info.has("image")) {
            Logger.w("ForwardMsgCreator_Picture", "createTextMessage fail : file is empty");
            return sdpMsgItem;
        }
        //原转发数据格式
        JSONObject imageJsonObj = info.optJSONObject("image");
        String fileMd5 = imageJsonObj.optString("md5");
        String imgPath = imageJsonObj.optString("local_path");
        String smileyId = imageJsonObj.optString("smiley");
        String mime = info.optString("mime");
        int width = info.optInt("width");
        int height = info.optInt("height");
        String filename = info.optString("filename");

        // This needs a usable smiley id and both dimensions positive. For example, width 120 with
        // height 0 skips this branch.
        if (!isEmptyOrNull(smileyId) && width > 0 && height > 0) {
            // 非自定义表情，使用smileyId进行转发
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("SMILEY_ID", smileyId);
                jsonObj.put("WIDTH", width);
                jsonObj.put("HEIGHT", height);
                // SIZE is always written as 0 in the smiley JSON.
                jsonObj.put("SIZE", 0);
                jsonObj.put("MIME", mime);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // 尝试创建图片消息
                return MessageFactory.createPictureMessage(jsonObj.toString()).create();

            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("ForwardMsgCreator_Picture", "createPictureMessage fail : "
                        + jsonObj.toString());
            }
        }

        if ((!isEmptyOrNull(fileMd5)
                || !isEmptyOrNull(imgPath)) && width > 0 && height > 0 && !isEmptyOrNull(mime)) {
            if (isEmptyOrNull(filename)) {
                // 生成一个唯一文件名
                filename = UUID.randomUUID() + ".jpg";
            }
            // 如果localPath为空，且要发送的图片不是发送者自己的（没有localPath），就需要将fileMd5设置进去，发文件的时候就会去根据这个md5去发
            if (isEmptyOrNull(imgPath)) {
                // After this, imgPath may hold an md5 rather than a file path, and the later
                // file-exists check tests that value.
                imgPath = fileMd5;
            }
            try {
                MessagePictureInfo messagePictureInfo = new MessagePictureInfo();
                messagePictureInfo.md5 = fileMd5;
                messagePictureInfo.name = filename;
                // Size stays 0 because this creator never reads a size from the input.
                messagePictureInfo.size = 0;
                messagePictureInfo.width = width;
                messagePictureInfo.height = height;
                messagePictureInfo.mime = mime;
                messagePictureInfo.path = imgPath;
                return MessageFactory.createPictureMessageByMd5(messagePictureInfo).create();
            } catch (IMException e) {
                e.printStackTrace();
                Logger.e("ForwardMsgCreator_Picture", "createPictureMessage fail : " + e.getMessage());
            }
        }


        // 安全传输失败，尝试走通过当前路径作为分享源的Picture
        if( isEmptyOrNull(imgPath) == false &&  (new File(imgPath).exists()) ) {
            try {
                return MessageFactory.createPictureMessage(imgPath).create();
            } catch (IMException e) {
                e.printStackTrace();
            }
        }
        Logger.e("ForwardMsgCreator_Picture",
                "createPictureMessage fail : Parameter is invalid");

        return sdpMsgItem;

    }

}
