/*
 * Finds a friend by id in the SDK memory cache and falls back to a forced database read only while
 * that cache is not yet marked synced. When both miss, it throws ContactProviderException, so it
 * never returns null and honors its @NonNull promise.
 */
package com.nd.module_im.contactCache.impl;

import android.support.annotation.NonNull;

import com.nd.im.contactscache.IContactProvider;
import com.nd.im.contactscache.exception.ContactProviderException;

import nd.sdp.android.im.sdk.FriendCacheManager;
import nd.sdp.android.im.sdk.friend.Friend;

public class FriendProviderImpl implements IContactProvider<Friend> {
    @NonNull
    @Override
    public Friend getContact(String contactId) throws ContactProviderException {
        Friend friend = FriendCacheManager.getInstance().getFriend(contactId);
        // The database is skipped after sync because the synced memory cache is taken as complete.
        if ((friend == null) && !FriendCacheManager.getInstance().isCacheAfterSyner()) {
            friend = FriendCacheManager.getInstance().getFriendForceDb(contactId);
        }
        if (friend != null) {
            return friend;
        } else {
            // Callers such as FriendCacheImpl.get pass this error to their subscribers.
            throw new ContactProviderException("friend not exist");
        }
    }
}
