package com.nd.uc.authentication.dao;

import com.nd.uc.authentication.CurrentUser;

/**
 * Keeps the logged-in user (its token) across starts.
 */
public interface CurrentUserDao {
    void delete(long userId);

    CurrentUser get();

    void save(CurrentUser user);
}
