package com.nd.hy.android.share.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IM message a share forwards: one link message (the component page, the web page, the
 * title, the text and the picture stored in the content service).
 */
public class ShareImContent {

    public String transforImContent(ShareInfo shareInfo) {
        JSONArray messages = new JSONArray();
        try {
            JSONObject content = new JSONObject();
            content.put("link", shareInfo.getComponent_url());
            content.put("link_web", shareInfo.getShareWeblink());
            content.put("title", shareInfo.getShareTitle());
            content.put("summary", shareInfo.getShareContent());
            if (!TextUtils.isEmpty(shareInfo.getImgResId())) {
                JSONObject image = new JSONObject();
                image.put("src", shareInfo.getImgResId());
                image.put("md5", shareInfo.getMd5());
                image.put("mime", "jpg");
                content.put("image", image);
            }
            JSONObject message = new JSONObject();
            message.put("content_type", "LINK");
            message.put("content", content);
            messages.put(message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return messages.toString();
    }
}
