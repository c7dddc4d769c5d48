package com.nd.android.im.chatroom_ui.view.widget.room.roomtag_cell;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one kind of subject picker cell.
 */
public interface RoomTagCellHolder {
    View createView(Context context);
}
