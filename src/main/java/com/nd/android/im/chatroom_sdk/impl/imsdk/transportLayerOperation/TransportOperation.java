/*
 * Implements the chat room transport interface by building a new single-use core action on each
 * call and executing it at once. Login, logout and member subscription requests each get their own
 * action object, which carries the shared context and the given conversation id.
 */
package com.nd.android.im.chatroom_sdk.impl.imsdk.transportLayerOperation;

import android.content.Context;
import android.util.Log;

import com.nd.android.im.chatroom_sdk.interfaces.ITransportOperation;
import com.nd.sdp.imapp.fix.Hack;

/**
 * SDK 传输层操作
 */
public class TransportOperation implements ITransportOperation {
    private Context mContext;

    /**
     * The context is kept for the life of this object and passed to every action it creates.
     */
    public TransportOperation(Context context) {
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void loginChatRoom(String conversationId) {
        Log.d("chatLog", "loginChatRoom:" + conversationId);
        new LoginChatRoom(mContext, conversationId).execute();
    }

    @Override
    public void logoutChatRoom(String conversationId) {
        Log.d("chatLog", "logoutChatRoom:" + conversationId);
        new LogoutChatRoom(mContext, conversationId).execute();
    }

    @Override
    public void subscribeChatRoomMembers(String conversationId) {
        // Unlike login and logout, the subscription request is not logged.
        new SubscribeChatRoomMembers(mContext, conversationId).execute();
    }
}
