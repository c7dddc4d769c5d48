/*
 * Contract for managing members of a chat room: granting and revoking admin rights, and muting or
 * unmuting a member. Each action has a matching success and error callback on MemberOperationView,
 * which also has showLoading and hideLoading for progress.
 */
package com.nd.android.im.chatroom_ui.room.member;

import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoomMember;

public interface MemberOperationPresenter {
    interface MemberOperationView {
        void showLoading();

        void hideLoading();

        void onAdminAdded(IChatRoomMember member);

        void showAddAdminError(Throwable t);

        void onAdminRemoved(IChatRoomMember member);

        void showRemoveAdminError(Throwable t);

        void onMemberMuted(IChatRoomMember member);

        void showMuteError(Throwable t);

        void onMemberUnmuted(IChatRoomMember member);

        void showUnmuteError(Throwable t);
    }

    void addAdmin2(IChatRoomMember member);

    void removeAdmin(IChatRoomMember member);

    void muteMember(IChatRoomMember member);

    void unmuteMember(IChatRoomMember member);
}
