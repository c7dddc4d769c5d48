/*
 * Contract for asking the IM core to act on one ISendMessage, either delivering it or changing its
 * state afterwards.
 */
package com.nd.sdp.im.imcore.services;

import com.nd.sdp.im.imcore.message.ISendMessage;

public interface CoreMessageService {
    void sendMessage(ISendMessage sendMessage);

    void ackMessage(ISendMessage sendMessage);

    void markMessageRead(ISendMessage sendMessage);

    void updateMessageFlag(ISendMessage sendMessage, int flag);

    void recallMessage(ISendMessage sendMessage);

    void burnMessage(ISendMessage sendMessage);


}
