package com.nd.android.im.chatroom_sdk.sdk.interfaces.data;

import com.nd.android.im.chatroom_sdk.sdk.bean.ChatRoomInfo;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomMemberRole;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;

/**
 * A chat room: its ID, kind, the IM conversation its messages go through, what its owner set, this
 * user's role there and how many are in it.
 */
public interface IChatRoom {
    String getRoomId();

    ChatRoomType getType();

    String getConversationId();

    ChatRoomInfo getRoomInfo();

    ChatRoomMemberRole getRole();

    int getOnlineCount();
}
