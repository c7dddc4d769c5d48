package com.nd.android.im.chatroom_sdk.sdk.interfaces.conversation;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomLoginStatus;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import rx.Observable;

/**
 * A chat room's IM conversation: its messages flow only while this user is logged into it.
 */
public interface IConversation_ChatRoom extends IConversation {
    Observable<ChatRoomLoginStatus> getLoginChatRoomObservable();

    void loginChatRoom();

    void logoutChatRoom();

    void subscribeChatRoomMembers();

    boolean isLoginSuccess();
}
