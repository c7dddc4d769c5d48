/*
 * Contract whose view shows and hides a loading state, then receives the loaded IUser list or an
 * error message.
 */
package com.nd.module_im.friend.contract;

import com.nd.android.im.orgtree_adapter.IUser;

import java.util.List;

public interface OrgUserPresenter {
    void init();
    void cancel();
    void loadUsers();

    interface OrgUserView {
        void showLoading();
        void hideLoading();
        void showUsers(List<IUser> users);
        void showError(String error);
    }
}
