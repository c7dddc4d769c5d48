/*
 * Maps every room subject to a single cell type and creates a RoundRecyclerViewCreator as the
 * holder for it.
 */
package com.nd.android.im.chatroom_ui.view.widget.room.roomtag_cell;

import android.view.ViewGroup;

import com.nd.android.im.chatroom_ui.chatRoomEntry.ChatRoomSubjectWrapper;
import com.nd.sdp.imapp.fix.Hack;

public class RoomTagCellFactory implements IRoomTagCellFactory {

    private static final int CELL_RECYCLER_VIEW = 1;

    public RoomTagCellFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Every wrapper gets CELL_RECYCLER_VIEW, whatever its content.
     */
    @Override
    public int getItemType(ChatRoomSubjectWrapper wrapper) {
        return CELL_RECYCLER_VIEW;
    }

    @Override
    public RoomTagCellHolder createViewHolder(ViewGroup parent, int viewType) {
        RoundRecyclerViewCreator creator = new RoundRecyclerViewCreator();
        switch (viewType) {
            // Any viewType, known or not, yields a new RoundRecyclerViewCreator, so this method
            // never returns null.
            case CELL_RECYCLER_VIEW:
            default:
                return creator;
        }
    }
}
