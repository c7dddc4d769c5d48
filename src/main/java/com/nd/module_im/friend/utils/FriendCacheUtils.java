package com.nd.module_im.friend.utils;

import android.text.TextUtils;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;

import nd.sdp.android.im.sdk.FriendCacheManager;
import nd.sdp.android.im.sdk.friend.Friend;
import rx.Observable;

/**
 * A user's name as the current user sees it: the remark name the user gave a friend, else the
 * user's own display name from the contact cache.
 */
public final class FriendCacheUtils {

    private FriendCacheUtils() {
    }

    /**
     * @param untilResolved also emit the uid, standing in for the name until it is known
     */
    public static Observable<CharSequence> getFriendDisplayName(boolean untilResolved, String uid) {
        if (TextUtils.isEmpty(uid)) {
            return Observable.empty();
        }
        Friend friend = FriendCacheManager.getInstance().getFriend(uid);
        if (friend != null && !TextUtils.isEmpty(friend.getRemarkName())) {
            return Observable.<CharSequence>just(friend.getRemarkName());
        }
        ContactCacheManagerProxy names = ContactCacheManagerProxy.getInstance();
        return untilResolved ? names.getDisplayName(ContactCacheType.USER, uid)
                : names.getDisplayNameExceptKey(ContactCacheType.USER, uid);
    }

    public static Observable<CharSequence> getDisplayName(boolean untilResolved, String uid) {
        return getFriendDisplayName(untilResolved, uid);
    }

    public static Observable<CharSequence> getUserDisplayName(boolean untilResolved, String uid) {
        return getFriendDisplayName(untilResolved, uid);
    }

    public static Observable<CharSequence> getRealNameObservable(boolean untilResolved, String uid) {
        return getFriendDisplayName(untilResolved, uid);
    }
}
