package com.nd.android.im.chatroom_ui.view.widget.room.roomtag_cell;

import com.nd.android.im.chatroom_ui.chatRoomEntry.ChatRoomSubjectWrapper;

import java.util.List;

import rx.functions.Action0;

/**
 * A subject picker cell: shows its subject among all, and calls back when the picks change.
 */
public interface RoomTagCell {
    void bind(List<ChatRoomSubjectWrapper> subjects, ChatRoomSubjectWrapper selected, Action0 callback);
}
