/*
 * Contract implemented by ChatRoomMemberListPresenter. The view supplies the current user and the
 * members already shown so the presenter can filter them out, and it receives admins and members
 * together from the first load, then further pages.
 */
package com.nd.android.im.chatroom_ui.room.member;

import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoomMember;

import java.util.List;

public interface MemberListPresenter {
    interface MemberListView {
        void showAdminsAndMembers(List<IChatRoomMember> admins, List<IChatRoomMember> members);

        void showError(Throwable t);

        IChatRoomMember getCurrentUser();

        List<IChatRoomMember> getExistingMembers();

        void showMembers(List<IChatRoomMember> members);

        void showLoadMoreError(Throwable t);
    }

    void loadMembers();

    void loadMoreMembers(int offset);

    boolean isLoading();
}
