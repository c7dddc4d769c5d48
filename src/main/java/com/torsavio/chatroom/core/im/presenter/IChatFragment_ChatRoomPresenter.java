/*
 * Extends the chat presenter contract for a chat room. The view gains screens for a missing chat
 * server, login in progress, login success and forced logout, and the presenter exposes the room,
 * its login and a way to replace the message list.
 */
package com.torsavio.chatroom.core.im.presenter;

import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public interface IChatFragment_ChatRoomPresenter extends IChatFragmentPresenter {


    interface IView extends IChatFragmentPresenter.IView {
        void showNoChatServer();

        void showLoginingChatServer();

        void showLoginSuccessChatServer();

        void showForceLoginout();

        void finishActivity();
    }

    IChatRoom getChatRoom();

    void loginChatRoom();

    boolean isLoginSuccess();

    void setSdpMessages(List<ISDPMessage> messages);
}
