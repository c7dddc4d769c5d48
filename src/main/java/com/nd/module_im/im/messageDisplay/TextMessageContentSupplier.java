/*
 * Extracts display text for plain text messages of content type "text/plain": getContent delegates
 * to getTextContent, which returns the message's own text.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/**
 * 文字类型的消息内容提取器<br>
 */
public class TextMessageContentSupplier extends BaseMessageContentSupplier {

    public TextMessageContentSupplier() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected CharSequence getContent(Context context, ISDPMessage message) {
        return getTextContent(context, message);
    }

    protected String getTextContent(Context context, ISDPMessage message) {
        // Returns null, not an empty string, when the message is null or is not an ITextMessage;
        // getContent hands that null on unchanged.
        return message != null && message instanceof ITextMessage ? ((ITextMessage) message).getText() : null;
    }

    @NonNull
    @Override
    public String getContentType() {
        return "text/plain";
    }
}
