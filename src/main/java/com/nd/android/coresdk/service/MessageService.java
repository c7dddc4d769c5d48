/*
 * Exposes the message builder factory and a way to acknowledge a received message.
 */
package com.nd.android.coresdk.service;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageCreator.IMessageBuilderFactory;

public interface MessageService {

    /**
     * 获得消息创建工厂
     *
     * @return 消息创建工厂
     */
    IMessageBuilderFactory getMessageFactory();

    /**
     * Acknowledges the given message.
     */
    void ackMessage(IMMessage imMessage);
}
