package com.nd.android.coresdk.message.messageSender;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * 消息发送接口
 *
 */
public interface IMessageSender {
    /**
     * 发送消息
     *
     * @param message         待发送消息
     * @param conversationImp 会话对象
     */
    void sendMessage(@NonNull IMMessage message, @NonNull IMConversationImpl conversationImp);
}
