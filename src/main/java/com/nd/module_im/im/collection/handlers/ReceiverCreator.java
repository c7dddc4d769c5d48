/*
 * Reads a comma-separated "Content-Receivers" string and stores its parts as the receiver list of
 * a receiver header on the message.
 */
package com.nd.module_im.im.collection.handlers;

import android.text.TextUtils;

import com.nd.module_im.im.collection.MessageHeaderHandler;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_Receiver;

import org.json.JSONObject;

public class ReceiverCreator implements MessageHeaderHandler {
    @Override
    public void applyHeader(ISDPMessage message, JSONObject info) {
        String tencentinfo = info.optString("Content-Receivers");
        if (!TextUtils.isEmpty(tencentinfo)) {
            // split keeps spaces around items, so "a, b" gives "a" and " b". Trailing empty items
            // are dropped.
            String receivers[] = tencentinfo.split(",");
            MessageHeader_Receiver header = message.createHeader(MessageHeader_Receiver.class);
            if (header != null) {
                header.setReceivers(receivers);
            }
        }
    }
}
