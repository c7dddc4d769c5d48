/*
 * Creates conversation objects for the chat room conversation type. Each bean is wrapped in an
 * IMConversationImpl_ChatRoom, and getConversationType reports the CHATROOM value this creator is
 * registered under.
 */
package com.nd.android.im.chatroom_sdk.impl.imsdk;

import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IConversationCreator;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

public class ChatRoomConversationCreator implements IConversationCreator{
    public ChatRoomConversationCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IMConversationImpl createConversation(ConversationBean bean) {
        // The bean is marked with setNeedSave(false) before it is wrapped, so chat room
        // conversations are created without the save flag.
        bean.setNeedSave(false);
        return new IMConversationImpl_ChatRoom(bean);
    }

    @Override
    public int getConversationType() {
        return EntityGroupType.CHATROOM.getValue();
    }
}
