package com.nd.android.im.chatroom_sdk.sdk.interfaces.data;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;

/**
 * A chat room: its ID, kind, and the IM conversation its messages go through.
 */
public interface IChatRoom {
    String getRoomId();

    ChatRoomType getType();

    String getConversationId();
}
