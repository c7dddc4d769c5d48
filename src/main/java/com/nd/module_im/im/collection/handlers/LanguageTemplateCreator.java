/*
 * Copies the "lanTemp" string from the JSON into a language-template header on the message and
 * marks it to be added on send. Nothing happens when the value is empty or missing.
 */
package com.nd.module_im.im.collection.handlers;

import android.text.TextUtils;

import com.nd.module_im.im.collection.MessageHeaderHandler;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_LanguageTemplate;

import org.json.JSONObject;

public class LanguageTemplateCreator implements MessageHeaderHandler {

    @Override
    public void applyHeader(ISDPMessage message, JSONObject info) {
        String commonHead = info.optString("lanTemp");
        if (!TextUtils.isEmpty(commonHead)) {
            MessageHeader_LanguageTemplate header = message.createHeader(MessageHeader_LanguageTemplate.class);
            header.setValue(commonHead);
            header.setAddOnSend(true);
        }
    }
}
