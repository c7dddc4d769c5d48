/*
 * Makes a text message from the "text" string, returning null with a warning when it is empty or
 * the literal "null".
 */
package com.nd.module_im.im.collection.handlers;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

import org.json.JSONObject;

public class TextMessageCreator2 extends BaseMessageCreator{

    @Override
    public ISDPMessage parseContent(JSONObject info) {
        String text = info.optString("text");
        if (isEmptyOrNull(text)) {
            Logger.w("ForwardMsgCreator_Text", "createTextMessage fail : text is empty");
            return null;
        }
        return MessageFactory.createTextMessage(text).create();
    }
}
