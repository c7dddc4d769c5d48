/*
 * Loads a user by numeric id through UCManager and throws LiveContactProviderException rather than
 * returning null. Ids that the server answered with status 400 are kept in a not-found cache for
 * the contact expiry time and fail at once until they expire.
 */
package com.torsavio.chatroom.core.im.usercache;

import android.support.annotation.NonNull;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 获取用户实现方案
 */
public class LiveUserProviderImpl implements ILiveContactProvider<User> {

    /**
     * Negative cache: key and value are both the user id, and only whether an entry is present
     * matters.
     */
    protected final LiveExpiringLruCache<String, String> mUnExistUserCache =
            new LiveExpiringLruCache(LiveContactCacheConst.CONTACT_USER_CACHE_SIZE,
                                      LiveContactCacheConst.CONTACT_EXPIRE_TIME);

    @NonNull
    @Override
    public User getContact(String key) throws LiveContactProviderException {
        // A recorded not-found id fails at once without asking UCManager.
        if (null != mUnExistUserCache.get(key)) {
            throw new LiveContactProviderException("get user is null");
        }
        try {
            User user = UCManager.getInstance().getUserById(Long.parseLong(key), null);
            if (null == user) {
                // When the first lookup returns null it is tried again with a third argument of
                // true.
                user = UCManager.getInstance().getUserById(Long.parseLong(key), null, true);
            }
            if (null == user) {
                throw new LiveContactProviderException("get user is null");
            }
            return user;
        } catch (DaoException e) {
            // Only a 400 status is remembered as not found; other DAO failures are wrapped and
            // thrown without being cached, so they are retried on the next call.
            if (e.getStatus().getCode() == 400) {
                mUnExistUserCache.put(key, key);
            }
            throw new LiveContactProviderException(e);
        }
    }
}
