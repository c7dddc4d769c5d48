package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.User;

/**
 * Scores a user found by a search for {@code key} in the fields of {@code filter}; a higher
 * score sorts earlier.
 */
public interface UserSortWeight {
    int sortWeight(User user, String key, String filter);
}
