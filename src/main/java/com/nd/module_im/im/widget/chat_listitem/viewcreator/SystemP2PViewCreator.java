/*
 * Builds ChatListItemView_System_P2P rows for "ntf/json" messages, the same type TipViewCreator
 * reports. It accepts a message only when MessageUtils.isSystemConversation says the message
 * belongs to a system conversation.
 */
package com.nd.module_im.im.widget.chat_listitem.viewcreator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.android.im.extend.interfaces.view.IMessageViewCreator;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.ChatListItemView_System_P2P;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class SystemP2PViewCreator implements IMessageViewCreator {
    public SystemP2PViewCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View createView(Context context, boolean isSend) {
        // The view is built from the context alone, so isSend has no effect and every accepted
        // message gets the same row layout.
        return new ChatListItemView_System_P2P(context);
    }

    @Override
    public boolean isSupportMessage(ISDPMessage message) {
        return MessageUtils.isSystemConversation(message);
    }

    @NonNull
    @Override
    public String getSupportContentType() {
        return "ntf/json";
    }
}
