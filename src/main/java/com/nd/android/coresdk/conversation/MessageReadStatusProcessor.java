package com.nd.android.coresdk.conversation;

import android.support.annotation.Keep;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.db.IMessageProcessor;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.android.serviceloader.annotation.Service;

/**
 * A message read from the database counts as read where its conversation's read cursor (how far
 * the user has read, also on other devices) has passed it.
 */
@Keep
@Service(IMessageProcessor.class)
public class MessageReadStatusProcessor implements IMessageProcessor {
    @Override
    public IMMessage process(IMMessage message) {
        if (message != null && !message.isRead()) {
            IIMConversation conversation = Instance.get(ConversationManager.class).getConversationFromCache(message.getConversationId());
            if (conversation instanceof IMConversationImpl
                    && message.getMsgId() <= ((IMConversationImpl) conversation).getBean().getReadCursor()) {
                message.setRead(true);
            }
        }
        return message;
    }
}
