/*
 * Presenter for the real-name chat-room screen; it matches the shared chat-room presenter except
 * that it reports the real-name contact-cache type.
 */
package com.nd.android.im.chatroom_ui.impl;

import android.support.annotation.Keep;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_ui.presenter.ChatRoomPresenter;
import com.nd.im.contactscache.ContactCacheType;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 实名聊天室聊天界面P层，目前并无特殊
 */
@Keep
public class ChatFragment_RealNameRoomPresenter extends ChatFragment_ChatRoomPresenter {

    public ChatFragment_RealNameRoomPresenter(ChatRoomPresenter.View2 view, ChatRoomType roomType, MessageEntity entity) {
        super(view, roomType, entity);
    }

    @Override
    public ContactCacheType getContactCacheType() {
        // Lets shared code resolve names through the contact cache registered for real-name rooms.
        return ContactCacheType.CHATROOM_REAL_NAME;
    }
}
