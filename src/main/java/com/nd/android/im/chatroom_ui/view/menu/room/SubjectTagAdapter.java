/*
 * Shows room subjects and hands view typing and view creation to a RoomTagCellFactory. The factory
 * maps each subject to a view type and then builds a cell view for that type. Each bound cell gets
 * the whole subject list, its own subject and a callback that refreshes the whole adapter.
 */
package com.nd.android.im.chatroom_ui.view.menu.room;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.im.chatroom_ui.chatRoomEntry.ChatRoomSubjectWrapper;
import com.nd.android.im.chatroom_ui.view.widget.room.roomtag_cell.IRoomTagCellFactory;
import com.nd.android.im.chatroom_ui.view.widget.room.roomtag_cell.RoomTagCell;
import com.nd.android.im.chatroom_ui.view.widget.room.roomtag_cell.RoomTagCellFactory;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.functions.Action0;

public class SubjectTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ChatRoomSubjectWrapper> subjects;
    private IRoomTagCellFactory cellFactory;

    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SubjectTagAdapter(Context context, List<ChatRoomSubjectWrapper> subjects) {
        this.context = context;
        this.subjects = subjects;

        cellFactory = new RoomTagCellFactory();
    }

    @Override
    public int getItemViewType(int position) {
        // Called only for positions below getItemCount, which is 0 for a null list, so subjects is
        // non-null here.
        return cellFactory.getItemType(subjects.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The factory returns a creator for the view type, and the view it makes is built from the
        // adapter's context.
        View view = cellFactory.createViewHolder(parent, viewType).createView(context);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A view that is not a RoomTagCell is left unbound.
        if (holder.itemView instanceof RoomTagCell) {
            ((RoomTagCell) holder.itemView).bind(subjects, subjects.get(position), new Action0() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call() {
                    // Because the cell holds the whole list, any change it makes is redrawn in
                    // every row rather than only its own.
                    SubjectTagAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return subjects == null ? 0 : subjects.size();
    }

    /**
     * A plain holder; all row state lives in the RoomTagCell view itself.
     */
    private static final class ItemViewHolder extends RecyclerView.ViewHolder {

        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        ItemViewHolder(View itemView) {
            super(itemView);
        }

    }
}
