/*
 * Contract for room creation. A presenter such as CreateRoomPresenter takes the form entry and the
 * users to invite. It reports back through CreateRoomViewCallback, which also supplies the
 * Context.
 */
package com.nd.android.im.chatroom_ui.room.contract;

import android.content.Context;
import android.support.annotation.StringRes;

import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;
import com.nd.android.im.chatroom_ui.chatRoomEntry.CreateRoomEntry;
import com.nd.android.im.chatroom_ui.presenter.Releasable;

import java.util.List;

public interface CreateRoomView extends Releasable {
    void createRoom(CreateRoomEntry createRoomEntry, List<IChatUser> inviteList);

    interface CreateRoomViewCallback {
        void showToast(@StringRes int strResId);

        /**
         * On failure, CreateRoomPresenter passes null for both IDs.
         */
        void onRoomCreated(boolean success, String conversationId, String roomId);

        Context getContext();
    }
}
