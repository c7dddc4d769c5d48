/*
 * Contract for a member list. The presenter side reacts to onMembersRefresh and is Releasable.
 * RoomMemberCallback answers hasMoreMembers, shows members and toggles the load-more indicator.
 */
package com.nd.android.im.chatroom_ui.room.contract;

import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;
import com.nd.android.im.chatroom_ui.presenter.Releasable;

import java.util.List;

public interface RoomMemberView extends Releasable {
    void onMembersRefresh();

    interface RoomMemberCallback {
        boolean hasMoreMembers();
        void showMemberList(List<IChatUser> members);
        void showLoadMore();
        void hideLoadMore();
    }
}
