/*
 * Makes a rich message from the "rich" string. It returns null with a warning when that string is
 * empty or the literal "null", so a JSON null read as "null" never becomes message text.
 */
package com.nd.module_im.im.collection.handlers;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

import org.json.JSONObject;

public class RichMessageCreator2 extends BaseMessageCreator{

    @Override
    public ISDPMessage parseContent(JSONObject info) {
        ISDPMessage sdpMsgItem = null;

        String text = info.optString("rich");
        if (isEmptyOrNull(text)) {
            Logger.w("ForwardMsgCreator_Rich", "ForwardMsgCreator_Rich fail : text is empty");
            return sdpMsgItem;
        }

        sdpMsgItem = MessageFactory.createRichMessage(text).create();

        return sdpMsgItem;
    }

}
