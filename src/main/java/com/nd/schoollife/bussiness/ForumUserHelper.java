/*
 * Fetches a user by id, either through UCManager or from the local user cache, and passes each
 * result to ForumTextUtils.markUserInfoFetched before returning it.
 */
package com.nd.schoollife.bussiness;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.schoollife.ui.common.forum.ForumTextUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * @desc 获取用户信息，通过 {@link UCManager} 或 User.getUserInfoFromCache 从缓存读取。
 */
public class ForumUserHelper {
    public static User getUserById(long uid) {
        User user = null;
        try {
            // If this throws DaoException, markUserInfoFetched is skipped, the stack trace is
            // printed and null is returned.
            user = UCManager.getInstance().getUserById(uid, null);
            ForumTextUtils.markUserInfoFetched(user);
        } catch (DaoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return user;
    }

    public static User getUserFromCache(long uid) {
        User user = User.getUserInfoFromCache(uid);
        ForumTextUtils.markUserInfoFetched(user);
        return user;
    }
}
