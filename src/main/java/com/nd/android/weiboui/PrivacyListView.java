/*
 * Callbacks for PrivacyListPresenter; onError may receive null when loading users fails.
 */
package com.nd.android.weiboui;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public interface PrivacyListView {
    void showUserList(List<Long> userList);

    void onError(DaoException error);
    void onComplete();
}
