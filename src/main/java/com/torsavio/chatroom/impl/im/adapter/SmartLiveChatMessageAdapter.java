/*
 * Maps a size-limited list of IM messages to RecyclerView rows. Each message gets a view type: 0
 * for text, the custom message factory's number for custom messages, and -1 otherwise. A row view
 * and holder are built for that type. Binding picks the row view by holder class and passes it the
 * message, the fragment attributes and the factory. The list is the caller's own instance, so
 * changes made elsewhere appear after refresh().
 */
package com.torsavio.chatroom.impl.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.torsavio.chatroom.SmartLiveChatRoomEngine;
import com.torsavio.chatroom.core.bidanmaku.BiDanmakuCreator;
import com.torsavio.chatroom.core.im.bean.ChatFragmentAttr;
import com.torsavio.chatroom.core.im.bean.LimitList;
import com.torsavio.chatroom.core.im.msgtype.CustomMessageFactory;
import com.torsavio.chatroom.impl.im.holder.SmartLiveNotifyItemHolder;
import com.torsavio.chatroom.impl.im.holder.SmartLiveRewardItemHolder;
import com.torsavio.chatroom.impl.im.holder.SmartLiveTextItemHolder;
import com.torsavio.chatroom.impl.im.widget.adapterView.SmartLiveNotifyItemView;
import com.torsavio.chatroom.impl.im.widget.adapterView.SmartLiveRewardItemView;
import com.torsavio.chatroom.impl.im.widget.adapterView.SmartLiveTextItemView;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ICustomMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

public class SmartLiveChatMessageAdapter extends RecyclerView.Adapter {

    public static final int TEXT = 0;

    private Context mContext;
    /**
     * The constructor overwrites this with the list it is given, so rows always come from the
     * caller's list and its own limit.
     */
    private LimitList<ISDPMessage> mSdpMessages = new LimitList<>(SmartLiveChatRoomEngine.getChatRoomMessageLimit());//限制队列大小
    private BiDanmakuCreator creator;
    private CustomMessageFactory customMessageFactory;
    private ChatFragmentAttr chatFragmentAttr;

    public SmartLiveChatMessageAdapter(Activity context, LimitList<ISDPMessage> data, ChatFragmentAttr chatFragmentAttr) {
        mContext = context;
        mSdpMessages = data;
        this.chatFragmentAttr = chatFragmentAttr;
        // Both helpers get the application context and so do not hold the activity; the row views
        // are built with mContext itself.
        creator = new BiDanmakuCreator(context.getApplicationContext());
        customMessageFactory = new CustomMessageFactory(context.getApplicationContext());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ISDPMessage msg = mSdpMessages.get(position);
        if (msg instanceof ITextMessage) {
            return TEXT;
        } else if (msg instanceof ICustomMessage) {
            // The factory's number is read in onCreateViewHolder, where 1 means a reward row and 2
            // a notify row.
            return customMessageFactory.getCustomType(msg);
        }
        // -1 has no branch of its own below, so it falls through to the notify view.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // For example, a custom message the factory maps to 1 gets a reward row, while one mapped
        // to 5, or a -1 message, gets a notify row.
        if (viewType == TEXT) {
            viewHolder = new SmartLiveTextItemHolder(new SmartLiveTextItemView(mContext));
        } else if (viewType == 1) {
            viewHolder = new SmartLiveRewardItemHolder(new SmartLiveRewardItemView(mContext));
        } else if (viewType == 2) {
            viewHolder = new SmartLiveNotifyItemHolder(new SmartLiveNotifyItemView(mContext));
        } else {//不识别item类型 使用NotifyView兼容展示
            viewHolder = new SmartLiveNotifyItemHolder(new SmartLiveNotifyItemView(mContext));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ISDPMessage im = mSdpMessages.get(position);
        // Notify holders get the message, whether they come from type 2 or from an unknown type.
        if (holder instanceof SmartLiveTextItemHolder) {
            ((SmartLiveTextItemView) holder.itemView).setData(im, chatFragmentAttr, customMessageFactory);
        } else if (holder instanceof SmartLiveRewardItemHolder) {
            ((SmartLiveRewardItemView) holder.itemView).setData(im, chatFragmentAttr, customMessageFactory);
        } else if (holder instanceof SmartLiveNotifyItemHolder) {
            ((SmartLiveNotifyItemView) holder.itemView).setData(im, chatFragmentAttr, customMessageFactory);
        }
    }

    @Override
    public int getItemCount() {
        return mSdpMessages.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they name slots, not messages, and a row's id changes when
        // messages ahead of it are added or removed.
        return position;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only the three known row views release resources here; any other view is left untouched.
        if ((holder != null && holder.itemView != null)) {
            if (holder.itemView instanceof SmartLiveTextItemView) {
                ((SmartLiveTextItemView) holder.itemView).destroy();
            } else if (holder.itemView instanceof SmartLiveRewardItemView) {
                ((SmartLiveRewardItemView) holder.itemView).destroy();
            } else if (holder.itemView instanceof SmartLiveNotifyItemView) {
                ((SmartLiveNotifyItemView) holder.itemView).destroy();
            }
        }
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // RecyclerView throws IllegalStateException when the same observer is registered twice or
        // an unknown one is removed. Both cases are printed here instead of crashing.
        try {
            super.registerAdapterDataObserver(observer);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        try {
            super.unregisterAdapterDataObserver(observer);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws every row. No finer change notifications are sent here, so callers use this after
     * changing the shared list.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
