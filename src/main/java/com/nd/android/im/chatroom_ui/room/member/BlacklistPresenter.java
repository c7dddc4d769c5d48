/*
 * Contract implemented by BaseBlacklistPresenter: load the whole blacklist, remove one user, and
 * detach the view. BlacklistView receives loading state, the list, and separate load and removal
 * errors.
 */
package com.nd.android.im.chatroom_ui.room.member;

import android.support.annotation.NonNull;

import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;

import java.util.List;

/**
 * SDK黑名单相关操作
 */
public interface BlacklistPresenter {

    interface BlacklistView {
        void showLoading();

        void hideLoading();

        void showBlacklist(List<IChatUser> blacklist);

        void showError(Throwable t);

        void onUserRemoved(IChatUser user);

        void showRemoveError(Throwable t);
    }

    void loadBlacklist();

    void removeUser(@NonNull IChatUser user);

    void detachView();
}
