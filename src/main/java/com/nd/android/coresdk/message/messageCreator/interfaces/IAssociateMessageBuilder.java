/*
 * Creates message builders from existing content. The source is either a serialized message
 * string, or a list of forward items with sender id, send time, sender client id, conversation id
 * and send mode. Either path may throw IMCoreException.
 */
package com.nd.android.coresdk.message.messageCreator.interfaces;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.forward.ForwardMessageItem;
import com.nd.android.coresdk.message.messageCreator.IMessageBuilder;

import java.util.List;

/**
 * <通过现有信息创建新的信息的接口>
 */
public interface IAssociateMessageBuilder {
    IMessageBuilder fromSerializedString(String content) throws IMCoreException;

    IMessageBuilder fromForwardMessages(List<ForwardMessageItem> messageItems, long senderId, long sendTime,
                                        String senderClientId, String conversationId, int sendMode) throws IMCoreException;
}
