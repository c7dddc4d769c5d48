/*
 * Creates a fresh RoundRecyclerViewItem on each createView call, giving every room-tag cell its
 * own view.
 */
package com.nd.android.im.chatroom_ui.view.widget.room.roomtag_cell;

import android.content.Context;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

public class RoundRecyclerViewCreator implements RoomTagCellHolder {

    public RoundRecyclerViewCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View createView(Context context) {
        return new RoundRecyclerViewItem(context);
    }
}
