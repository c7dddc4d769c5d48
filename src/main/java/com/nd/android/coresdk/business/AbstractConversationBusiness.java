/*
 * Base for businesses tied to one conversation: the constructor reads the conversation's id once
 * into mConversationId, which subclasses use in their lookups and queries.
 */
package com.nd.android.coresdk.business;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.sdp.imapp.fix.Hack;

public abstract class AbstractConversationBusiness implements IBusiness{

    protected String mConversationId;

    public AbstractConversationBusiness(@NonNull IIMConversation conversation){
        mConversationId = conversation.getConversationId();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
