package com.nd.android.im.chatroom_sdk.cache.base;

import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoomMember;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The members of one chat room that this user has met, by their ID, with their role there.
 */
public class BaseChatRoomMemberCache {
    private final String mRoomId;
    private final Map<String, IChatRoomMember> mMembers = new ConcurrentHashMap<>();

    public BaseChatRoomMemberCache(String roomId) {
        mRoomId = roomId;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public Map<String, IChatRoomMember> getMembers() {
        return mMembers;
    }
}
