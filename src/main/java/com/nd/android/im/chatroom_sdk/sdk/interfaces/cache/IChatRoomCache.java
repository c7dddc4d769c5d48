package com.nd.android.im.chatroom_sdk.sdk.interfaces.cache;

import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoomMember;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;

/**
 * The rooms, users and members (and this user's own detail) that one kind of chat room has fetched.
 */
public interface IChatRoomCache {
    IChatRoom getChatRoomFromCache(String roomId);

    IChatUser getMyDetail();

    IChatUser getChatUserFromCache(String userId);

    IChatRoomMember getChatMemberFromCache(String roomId, String userId);
}
