package com.nd.android.im.chatroom_sdk.cache.base;

import com.nd.android.im.chatroom_sdk.sdk.interfaces.cache.IChatRoomCache;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoomMember;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cache of one kind of chat room: its rooms by ID, the users met and each room's members, and
 * this user's own detail in that kind of room once known.
 */
public class BaseCache implements IChatRoomCache {
    private final Map<String, IChatRoom> mRoomCache = new ConcurrentHashMap<>();
    private final Map<String, IChatUser> mUsers = new ConcurrentHashMap<>();
    private final MemberCacheManager mMemberCacheManager = new MemberCacheManager();
    private IChatUser mMyDetail;

    public Map<String, IChatRoom> getRoomCache() {
        return mRoomCache;
    }

    public Map<String, IChatUser> getUserCache() {
        return mUsers;
    }

    public MemberCacheManager getMemberCacheManager() {
        return mMemberCacheManager;
    }

    @Override
    public IChatRoom getChatRoomFromCache(String roomId) {
        return roomId == null ? null : mRoomCache.get(roomId);
    }

    @Override
    public IChatUser getMyDetail() {
        return mMyDetail;
    }

    @Override
    public IChatUser getChatUserFromCache(String userId) {
        return userId == null ? null : mUsers.get(userId);
    }

    @Override
    public IChatRoomMember getChatMemberFromCache(String roomId, String userId) {
        return roomId == null || userId == null ? null : mMemberCacheManager.getCache(roomId).getMembers().get(userId);
    }

    public void setMyDetail(IChatUser myDetail) {
        mMyDetail = myDetail;
    }

    /** The member caches of the rooms, made on first use. */
    public static class MemberCacheManager {
        private final Map<String, BaseChatRoomMemberCache> mCaches = new ConcurrentHashMap<>();

        public synchronized BaseChatRoomMemberCache getCache(String roomId) {
            BaseChatRoomMemberCache cache = mCaches.get(roomId);
            if (cache == null) {
                cache = new BaseChatRoomMemberCache(roomId);
                mCaches.put(roomId, cache);
            }
            return cache;
        }

        public void remove(String roomId) {
            // a conversation that has no room yet (its page closed before the room was known) has none
            if (roomId != null) {
                mCaches.remove(roomId);
            }
        }
    }
}
