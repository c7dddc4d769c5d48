/*
 * Turns the "box" string of a JSON object into a box message through MessageFactory, returning
 * null when that string is absent or empty.
 */
package com.nd.module_im.im.collection.handlers;

import android.text.TextUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

import org.json.JSONObject;

public class BoxMessageCreator2 extends BaseMessageCreator {

    @Override
    public ISDPMessage parseContent(JSONObject info) {
        String text = info.optString("box");
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return MessageFactory.createBoxMessage(text).create();
    }
    
}
