/*
 * Presenter for real-name chat rooms; it adds nothing to the base class and only passes the view,
 * room type and entity through to it.
 */
package com.torsavio.chatroom.core.im.presenter.impl;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;

import com.torsavio.chatroom.core.im.presenter.IChatFragment_ChatRoomPresenter;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 真名聊天室Presenter
 */
public class ChatFragment_RealNameRoomPresenter extends ChatFragment_ChatRoomPresenter {

    public ChatFragment_RealNameRoomPresenter(IChatFragment_ChatRoomPresenter.IView viewCallback,
                                              ChatRoomType chatRoomType, MessageEntity entity) {
        super(viewCallback, chatRoomType, entity);
    }
}
