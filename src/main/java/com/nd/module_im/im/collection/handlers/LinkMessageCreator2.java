/*
 * Builds a link message from JSON fields for the link, its web version, title, summary, source and
 * an optional preview image. The preview is a MessagePictureInfo filled from the "image" object,
 * or null when it has no md5, id or path. A message is made only when "link" is non-empty. An
 * IMException during creation leaves the result null.
 */
package com.nd.module_im.im.collection.handlers;

import android.text.TextUtils;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.MessagePictureInfo;

import org.json.JSONObject;

public class LinkMessageCreator2 extends BaseMessageCreator{

    @Override
    public ISDPMessage parseContent(JSONObject info) {
        ISDPMessage sdpMsgItem = null;

        String link = info.optString("link");
        String link_web = info.optString("link_web");
        String title = info.optString("title");
        String summary = info.optString("summary");
        String from = info.optString("from");

        // When there is only a title, it moves into the summary and the title is cleared. For
        // example, title "News" with summary "" becomes title "" with summary "News".
        if( TextUtils.isEmpty(summary) && TextUtils.isEmpty(title) == false ) {
            summary = title;
            title = "";
        }

        MessagePictureInfo previewImgInfo = new MessagePictureInfo();
        if(info.has("image")){
            JSONObject previewImg = info.optJSONObject("image");
            // "src" is preferred as the image id, and "dentryId" is used when "src" is empty.
            String id = previewImg.optString("src");
            if(TextUtils.isEmpty(id)){
                id = previewImg.optString("dentryId");
            }
            previewImgInfo.md5 = previewImg.optString("md5");
            String localPath = previewImg.optString("local_path");
            previewImgInfo.width = previewImg.optInt("width");
            previewImgInfo.height = previewImg.optInt("height");
            previewImgInfo.size = previewImg.optLong("size");
            previewImgInfo.mime = previewImg.optString("mime");
            previewImgInfo.dentryId = id;
            if(isEmptyOrNull(localPath)){
                // Without a usable local path, the md5 is used as the path value.
                localPath = previewImgInfo.md5;
            }
            previewImgInfo.path = localPath;
            if(TextUtils.isEmpty(previewImgInfo.md5)
                    && TextUtils.isEmpty(id)
                    && TextUtils.isEmpty(localPath)){
                // Without a "image" key, a blank MessagePictureInfo is passed on rather than null.
                previewImgInfo = null;
            }
        }

        if(!TextUtils.isEmpty(link)){
            try {
                // 成功，构建Link消息
                sdpMsgItem = MessageFactory.createLinkMessage(link,
                        link_web,
                        previewImgInfo,
                        title,
                        summary, from).create();

            } catch (IMException e) {
                e.printStackTrace();
            }
        }

        return sdpMsgItem;
    }
}
