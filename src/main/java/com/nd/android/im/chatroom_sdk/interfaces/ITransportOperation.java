package com.nd.android.im.chatroom_sdk.interfaces;

/**
 * The IM connection's chat room operations: entering and leaving a room's conversation, and
 * following who is in it.
 */
public interface ITransportOperation {
    void loginChatRoom(String conversationId);

    void logoutChatRoom(String conversationId);

    void subscribeChatRoomMembers(String conversationId);
}
