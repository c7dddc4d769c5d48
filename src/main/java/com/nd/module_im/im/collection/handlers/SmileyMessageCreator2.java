/*
 * Builds a smiley message from JSON with an "original" image and a "thumb" image. Each needs a src
 * and a mime, and the thumbnail also needs width and height. "summary" and a "forwardable" flag
 * default to empty and false. A missing required field returns null with a warning, and any
 * exception during parsing or creation is printed and also gives null.
 */
package com.nd.module_im.im.collection.handlers;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

import org.json.JSONObject;

public class SmileyMessageCreator2 extends BaseMessageCreator{

    @Override
    public ISDPMessage parseContent(JSONObject info) {

        try {
            JSONObject srcObj = info.optJSONObject("original");
            if (srcObj == null) {
                Logger.w("createSimleyMessage", "srcObj is null " + info.toString());
                return null;
            }

            String orginSrc = srcObj.optString("src");
            String orginMime = srcObj.optString("mime");
            if (TextUtils.isEmpty(orginSrc) || TextUtils.isEmpty(orginMime)) {
                Logger.w("createSimleyMessage", "orginSrc or orginMime is null " + info.toString());
                return null;
            }

            // If "thumb" is absent, reading from it throws, and the catch below turns that into a
            // null result.
            JSONObject thumbObj = info.optJSONObject("thumb");
            String thumbSrc = thumbObj.optString("src");
            String thumbMime = thumbObj.optString("mime");
            // Width and height are read as strings and only turned into numbers by
            // StringUtils.getInt at creation. So both "120" and 120 in the JSON pass the emptiness
            // check.
            String thumbWidthis = thumbObj.optString("width");
            String thumbHeight = thumbObj.optString("height");
            if (TextUtils.isEmpty(thumbSrc)
                    || TextUtils.isEmpty(thumbMime)
                    || TextUtils.isEmpty(thumbWidthis)
                    || TextUtils.isEmpty(thumbHeight)) {

                Logger.w("createSimleyMessage", "thumbSrc, thumbMime, thumbWidthis, thumbHeight is null " + info.toString());
                return null;
            }

            boolean forwardable = info.optBoolean("forwardable", false);
            String summary = info.optString("summary");
            return MessageFactory.createSmileyMessage(thumbSrc, orginSrc, thumbMime, orginMime,
                    summary, StringUtils.getInt(thumbWidthis), StringUtils.getInt(thumbHeight), forwardable).create();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
