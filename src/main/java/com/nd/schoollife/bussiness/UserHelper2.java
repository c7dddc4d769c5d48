package com.nd.schoollife.bussiness;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The forum's user look-ups in the user center.
 */
public final class UserHelper2 {

    private UserHelper2() {
    }

    /** the user as the user center's cache holds it, null when it holds none */
    public static User getUserFromCache(long uid) {
        return User.getUserInfoFromCache(uid);
    }

    /** the user from the user center */
    public static User getUserById3(Long uid) throws DaoException {
        return UCManager.getInstance().getUserById(uid, null);
    }
}
