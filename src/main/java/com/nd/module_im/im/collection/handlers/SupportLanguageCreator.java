package com.nd.module_im.im.collection.handlers;

import android.text.TextUtils;

import com.nd.module_im.im.collection.MessageHeaderHandler;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_SupportLanguage;

import org.json.JSONObject;

/**
 * Copies the "supportLan" string onto the message as a supported-language header; an absent or
 * empty value adds no header.
 */
public class SupportLanguageCreator implements MessageHeaderHandler {

    @Override
    public void applyHeader(ISDPMessage message, JSONObject info) {
        String commonHead = info.optString("supportLan");
        if (!TextUtils.isEmpty(commonHead)) {
            MessageHeader_SupportLanguage header = message.createHeader(MessageHeader_SupportLanguage.class);
            header.setValue(commonHead);
            // Marks the header to be added when the message is sent.
            header.setAddOnSend(true);
        }
    }
}
