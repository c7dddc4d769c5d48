/*
 * Copies the "lanRes" string from the JSON into a language-resource header on the message and
 * marks it to be added on send. Nothing happens when the value is empty or missing.
 */
package com.nd.module_im.im.collection.handlers;

import android.text.TextUtils;

import com.nd.module_im.im.collection.MessageHeaderHandler;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_LanguageResource;

import org.json.JSONObject;

public class LanguageResourceCreator implements MessageHeaderHandler{
    @Override
    public void applyHeader(ISDPMessage message, JSONObject info) {
        String commonHead = info.optString("lanRes");
        if (!TextUtils.isEmpty(commonHead)) {
            MessageHeader_LanguageResource header = message.createHeader(MessageHeader_LanguageResource.class);
            header.setValue(commonHead);
            header.setAddOnSend(true);
        }
    }
}
