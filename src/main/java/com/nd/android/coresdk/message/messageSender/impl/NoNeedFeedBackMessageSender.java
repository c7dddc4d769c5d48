/*
 * Packs a message and hands it straight to the IMCore message service, with no status change or
 * notification. It drops the message without any signal when the conversation's bean has a null or
 * empty conversation id.
 */
package com.nd.android.coresdk.message.messageSender.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageSender.IMessageSender;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 没有收到回执的的消息处理
 *
 */
public class NoNeedFeedBackMessageSender implements IMessageSender {
    public NoNeedFeedBackMessageSender() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void sendMessage(@NonNull IMMessage message, @NonNull IMConversationImpl conversationImpl) {

        // 会话id为空时不发送
        if (TextUtils.isEmpty(conversationImpl.getBean().getConversationId())) {
            // Returning here leaves the message unpacked and its status untouched.
            return;
        }
        // 没有收到回执的消息处理
        message.pack();
        IMCore.instance.getMessageService().sendMessage(message);
    }
}
