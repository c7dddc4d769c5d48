/*
 * Contract for a friend-list presenter whose view receives a pending flag, the loaded Friend list
 * or an error.
 */
package com.nd.module_im.friend.contract;

import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

public interface FriendListPresenter {
    void release();
    void reload();

    interface FriendListView {
        void pending(boolean isPending);
        void getFriendListSuccess(List<Friend> friendList);
        void error(Throwable error);
    }
}
