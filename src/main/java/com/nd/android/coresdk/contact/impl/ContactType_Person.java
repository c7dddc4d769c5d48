package com.nd.android.coresdk.contact.impl;

import com.nd.android.coresdk.contact.interfaces.IContactType;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl_P2P;
import com.nd.android.coresdk.message.IMSDKMessageUtils;

/** A person: a user of the user center. */
public class ContactType_Person implements IContactType {
    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getDesc() {
        return "PERSON";
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isValid(String uri) {
        return IMSDKMessageUtils.isPersonalUser(uri);
    }

    @Override
    public IMConversationImpl createConversation(ConversationBean bean) {
        bean.setContactType(getType());
        return new IMConversationImpl_P2P(bean);
    }

    @Override
    public int compareTo(IContactType another) {
        return Integer.compare(another.getPriority(), getPriority());
    }
}
