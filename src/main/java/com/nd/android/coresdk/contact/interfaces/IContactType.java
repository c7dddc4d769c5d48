package com.nd.android.coresdk.contact.interfaces;

import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;

/**
 * A kind of P2P contact (a person, an agent, an official account, ...): which uris are of it
 * and the conversation made with one; the kinds are tried in order of priority, highest first.
 */
public interface IContactType extends Comparable<IContactType> {
    /** The value stored as the conversation's contact type. */
    int getType();

    String getDesc();

    int getPriority();

    boolean isValid(String uri);

    IMConversationImpl createConversation(ConversationBean bean);
}
