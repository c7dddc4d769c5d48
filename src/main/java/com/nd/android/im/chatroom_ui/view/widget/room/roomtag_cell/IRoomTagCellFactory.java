package com.nd.android.im.chatroom_ui.view.widget.room.roomtag_cell;

import android.view.ViewGroup;

import com.nd.android.im.chatroom_ui.chatRoomEntry.ChatRoomSubjectWrapper;

/**
 * The cells of the subject picker: a view type for each subject, and the maker of its view.
 */
public interface IRoomTagCellFactory {
    int getItemType(ChatRoomSubjectWrapper wrapper);

    RoomTagCellHolder createViewHolder(ViewGroup parent, int viewType);
}
