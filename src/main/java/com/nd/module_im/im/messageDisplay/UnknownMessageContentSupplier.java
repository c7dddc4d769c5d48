/*
 * Fallback display text for messages of content type "unknown": whatever a message holds, it is
 * shown as the same localized placeholder string.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 *  未知类型的消息内容提取器<br>
 */
public class UnknownMessageContentSupplier extends BaseMessageContentSupplier {

    public UnknownMessageContentSupplier() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected CharSequence getContent(Context context, ISDPMessage message) {
        // The message is ignored here. The context must be non-null because the string is looked
        // up from its resources.
        return context.getString(R.string.im_chat_unknown_message);
    }

    @NonNull
    @Override
    public String getContentType() {
        return "unknown";
    }
}
