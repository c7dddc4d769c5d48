/*
 * Declares the contract for a room management screen. The presenter side is Releasable. It takes
 * edits to name, summary and policy, opens the room menu and settings, and handles save, invite,
 * exit, dismiss and delete. RoomManageCallback is what the screen offers back. It covers loading
 * and empty states, error and toast messages, turning editing on or off, showing, clearing and
 * refreshing members, cover and avatar display, role updates, the room name, the loaded room, save
 * success or failure, and finishing the page.
 */
package com.nd.android.im.chatroom_ui.room.contract;

import android.content.Context;
import android.support.annotation.StringRes;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomMemberRole;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomPolicy;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoomMember;
import com.nd.android.im.chatroom_ui.presenter.Releasable;

import java.util.List;

public interface RoomManageView extends Releasable {
    void setRoomName(String roomName);

    void setSummary(String summary);

    void setPolicy2(ChatRoomPolicy policy);

    void showRoomMenu(Context context);

    void openRoomSettings(Context context);

    void onSave();

    void onInvite();

    void onExit();

    void onDismiss();

    void onDelete();

    interface RoomManageCallback {
        void showLoading();

        void hideLoading();

        void showToast(@StringRes int strResId);

        void showError(String msg);

        void updateRole(ChatRoomMemberRole role, boolean isMe);

        void setRoomNameText(String roomName);

        void onRoomLoaded(IChatRoom room);

        void showEmptyState();

        void hideEmptyState();

        void disableEditing();

        void enableEditing();

        void showMembers(List<IChatRoomMember> members);

        void finishPage();

        void onSaveSuccess();

        void onSaveFailure();

        void clearMembers();

        void refreshMembers();

        void showCover(String cover);

        void refreshAvatar();
    }
}
