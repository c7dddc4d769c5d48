package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.UCOCurrentUser;

/**
 * Keeps the logged-in user (its token) across starts.
 */
public interface CurrentUserDao {
    void delete(long userId);

    UCOCurrentUser get();

    void save(UCOCurrentUser user);
}
