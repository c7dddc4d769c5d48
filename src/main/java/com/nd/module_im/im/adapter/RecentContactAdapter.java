/*
 * Shows recent conversations in a RecyclerView, choosing for each item between a user-info row and
 * a normal row from the item's getItemType value. Creating a row inflates the matching layout into
 * a RecentContactGroupView or a RecentContactItemView. Binding passes the conversation to setData,
 * and recycling calls detach.
 */
package com.nd.module_im.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.widget.RecentContactGroupView;
import com.nd.module_im.im.widget.RecentContactItemView;

import java.util.ArrayList;
import java.util.List;

public class RecentContactAdapter extends RecyclerView.Adapter {
    private List<IRecentConversation> conversations;
    private final Context context;
    public static int VIEW_TYPE_USER_INFO = 1;
    public static int VIEW_TYPE_NORMAL = 0;

    public RecentContactAdapter(Context context) {
        this.context = context;
        // Starts with an empty list, so the count is 0 until conversations are added or set.
        conversations = new ArrayList<>();
    }


    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<IRecentConversation> getConversations() {
        return conversations;
    }

    @Override
    public int getItemViewType(int position) {
        return conversations.get(position).getItemType();
    }

    /**
     * Only VIEW_TYPE_USER_INFO (1) gets the user-info layout; every other value, including 0, gets
     * the normal one.
     */
    public RecentContactItemView createItemView(ViewGroup viewGroup, int viewType) {
        RecentContactItemView itemView;
        if (viewType == VIEW_TYPE_USER_INFO) {
            View view = LayoutInflater.from(context).inflate(R.layout.im_chat_listitem_recentcontact_psn_userinfo, viewGroup, false);
            itemView = new RecentContactGroupView(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.im_chat_listitem_recentcontact, viewGroup, false);
            itemView = new RecentContactItemView(view);
        }
        return itemView;
    }

    public void bindViewHolder(RecentContactItemView viewHolder, int eventId) {
        viewHolder.setData(conversations.get(eventId));
    }

    /**
     * The position is used as the id.
     */
    public long getItemId(int eventId){
        return eventId;
    }
    public int getItemCount(){
        return conversations == null ? 0 : conversations.size();
    }

    public void clear() {
    }

    /**
     * set data
     * @param conversations
     */
    public void setConversations(List<IRecentConversation> conversations) {
        // Replaces the list reference without notifying the RecyclerView; a null list gives a
        // count of 0.
        this.conversations = conversations;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((RecentContactItemView) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemView(viewGroup, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleViewHolder((RecentContactItemView) holder);
    }

    /**
     * Runs the base recycle step, then detaches the holder; a null holder skips the detach.
     */
    public void recycleViewHolder(RecentContactItemView holder) {
        super.onViewRecycled(holder);
        if (holder != null) {
            holder.detach();
        }
    }


}
