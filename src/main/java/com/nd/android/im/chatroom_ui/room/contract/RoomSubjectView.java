/*
 * Contract for choosing a room subject. The presenter side handles onSubjectSaved and is
 * Releasable. RoomSubjectCallback shows loading, the loaded subject wrappers with the original tag
 * ID, or an empty state.
 */
package com.nd.android.im.chatroom_ui.room.contract;

import com.nd.android.im.chatroom_ui.chatRoomEntry.ChatRoomSubjectWrapper;
import com.nd.android.im.chatroom_ui.presenter.Releasable;

import java.util.List;

public interface RoomSubjectView extends Releasable {
    void onSubjectSaved(boolean isAm, String subName);

    interface RoomSubjectCallback {
        void showLoadingSubjects();
        void onSubjectsLoaded(boolean isAm, int originalTagId, List<ChatRoomSubjectWrapper> wrappers);
        void hideLoadingSubjects();
        void showSubjectEmpty();
    }
}
