/*
 * Sets up the shared chat room fragment for real-name rooms. The constructor sets the REAL_NAME
 * room type and the PERSON message entity. initPresenter builds the real-name presenter from them
 * and uses it as both room and chat presenter.
 */
package com.nd.android.im.chatroom_ui.view.fragment.chat;

import android.support.annotation.Keep;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_ui.impl.ChatFragment_RealNameRoomPresenter;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

@Keep
public class ChatFragment_RealNameChatRoom extends ChatFragment_ChatRoom {

    public ChatFragment_RealNameChatRoom() {
        mChatRoomType = ChatRoomType.REAL_NAME;
        mEntity = MessageEntity.PERSON;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initPresenter() {
        mRoomPresenter = new ChatFragment_RealNameRoomPresenter(this, mChatRoomType, mEntity);
        mChatPresenter = mRoomPresenter;
    }
}
