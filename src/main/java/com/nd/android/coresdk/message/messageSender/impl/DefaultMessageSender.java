/*
 * Sends a message by first setting its status to 1 and notifying through IMSDKMessageUtils with
 * the conversation, then handing it to the IMCore message service.
 */
package com.nd.android.coresdk.message.messageSender.impl;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageSender.IMessageSender;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.imapp.fix.Hack;

public class DefaultMessageSender implements IMessageSender {
    public DefaultMessageSender() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void sendMessage(@NonNull IMMessage message, @NonNull IMConversationImpl conversationImpl) {
        // The status is set before the service call, so listeners see the change before the send
        // starts.
        IMSDKMessageUtils.setStatusAndNotify(1, message, conversationImpl);
        IMCore.instance.getMessageService().sendMessage(message);
    }
}
