/*
 * Shows chat rooms in a RecyclerView. The first room uses a single-column view and the rest a
 * double view, and once the list holds at least 20 rooms a footer row follows, drawn from
 * footerState. getItemCount adds the footer to the inherited size, getItemViewType picks one of
 * three types by position, onCreateViewHolder builds the matching view, and onBindViewHolder feeds
 * it a room or the footer state. Room views are told to unsubscribe when they are recycled.
 */
package com.nd.android.im.chatroom_ui.view.menu.hall;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;
import com.nd.android.im.chatroom_ui.status.LoadStatusHolder.LoadStatus;
import com.nd.android.im.chatroom_ui.view.menu.BaseRecyclerAdapter;
import com.nd.android.im.chatroom_ui.view.widget.hall.ChatroomListItemBaseView;
import com.nd.android.im.chatroom_ui.view.widget.hall.ChatroomListItemDoubleView;
import com.nd.android.im.chatroom_ui.view.widget.hall.ChatroomListItemFooterView;
import com.nd.android.im.chatroom_ui.view.widget.hall.ChatroomListItemSingleView;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 聊天室列表Adapter
 */
public class ChatRoomListAdapter extends BaseRecyclerAdapter<IChatRoom> {

    private LoadStatus footerState = LoadStatus.NORMAL;

    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ChatRoomListAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * Refreshes the whole list, not only the footer row.
     */
    public void setFooterState(@NonNull LoadStatus state) {
        footerState = state;
        notifyDataSetChanged();
    }

    public LoadStatus getFooterState() {
        return footerState;
    }

    public boolean isFooterPosition(int position) {
        // With 20 rooms the count is 21 and only position 20 is the footer. With 19 rooms there is
        // no footer and this is always false.
        return hasFooter() != 0 && position >= getItemCount() - hasFooter();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the single view, 1 the double view and 2 the footer; onCreateViewHolder maps
        // any other type to the double view.
        if (position == 0) {  // 第一项为单列样式
            return 0;
        } else if (position < getItemCount() - hasFooter()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                holder = new ItemViewHolder(new ChatroomListItemSingleView(context));
                break;
            case 2:
                holder = new FooterViewHolder(new ChatroomListItemFooterView(context));
                break;
            default:
                holder = new ItemViewHolder(new ChatroomListItemDoubleView(context));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        if (baseHolder instanceof ItemViewHolder) {
            // Footer rows use FooterViewHolder, so an ItemViewHolder position is always below the
            // room count and items.get stays in range.
            IChatRoom room = items.get(position);
            ((ChatroomListItemBaseView) baseHolder.itemView).setData(room);
        } else if (baseHolder instanceof FooterViewHolder) {
            ((ChatroomListItemFooterView) baseHolder.itemView).setState(footerState);
        }
    }

    @Override
    public int getItemCount() {
        return getSize() + hasFooter();
    }

    private int hasFooter() {
        // The footer appears only from 20 rooms upward, and a null list counts as empty.
        return (items == null ? 0 : items.size()) >= 20 ? 1 : 0;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Releases what a room view subscribed to while bound, before the view is reused for
        // another row.
        if (holder != null && holder.itemView instanceof ChatroomListItemBaseView) {
            ((ChatroomListItemBaseView) holder.itemView).unsubscribe();
        }
    }
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
