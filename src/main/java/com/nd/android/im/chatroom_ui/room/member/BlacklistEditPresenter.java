/*
 * Contract for adding or removing a blacklist user by id and cancelling pending requests, with a
 * view that receives loading, success and error callbacks for each step.
 */
package com.nd.android.im.chatroom_ui.room.member;

import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;

public interface BlacklistEditPresenter {
    interface BlacklistEditView {
        void showLoading();

        void onUserAdded(IChatUser user);

        void showAddError(Throwable t);

        void onUserRemoved(IChatUser user);

        void showRemoveError(Throwable t);

        void showLoadError(Throwable t);
    }

    void addToBlacklist(String userId);

    void removeFromBlacklist(String userId);

    void cancelRequest();
}
