/*
 * Callbacks that show privacy users either as one list of ids plus UserInfo objects, or grouped
 * with separate grouped lists for the Forbit ids and users.
 */
package com.nd.android.weiboui;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.UserInfo;

import java.util.List;

public interface PrivacyUsersView {
    void showUsers(List<Long> uids, List<UserInfo> users);

    void showGroupedUsers(List<List<Long>> groupedUids,
                          List<List<UserInfo>> groupedUsers,
                          List<List<Long>> groupedForbitUids,
                          List<List<UserInfo>> groupedForbitUsers);

    void onError(DaoException e);
}
