package com.nd.module_im.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.module_im.im.widget.ChatHistoryMsgSearchItemView;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The messages a conversation's history search found, each shown with the keyword marked; a
 * refresh replaces the results, a next page adds to them.
 */
public class ChatHistoryMsgSearchAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ISDPMessage> mMessages = new ArrayList<>();
    private final List<ChatHistoryMsgSearchItemView> mViews = new ArrayList<>();
    private String mKeyword;
    private boolean mRefreshing;

    public ChatHistoryMsgSearchAdapter(Context context) {
        mContext = context;
    }

    /** The next results arrive in place of the shown ones. */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    public void updateResults(List<ISDPMessage> messages, String keyword, boolean refreshing) {
        if (refreshing || mRefreshing) {
            mMessages.clear();
            mRefreshing = false;
        }
        mKeyword = keyword;
        if (messages != null) {
            mMessages.addAll(messages);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < mMessages.size() ? mMessages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatHistoryMsgSearchItemView view;
        if (convertView instanceof ChatHistoryMsgSearchItemView) {
            view = (ChatHistoryMsgSearchItemView) convertView;
        } else {
            view = new ChatHistoryMsgSearchItemView(mContext);
            mViews.add(view);
        }
        view.setMessage(mMessages.get(position), mKeyword);
        return view;
    }

    public void release() {
        for (ChatHistoryMsgSearchItemView view : mViews) {
            view.release();
        }
        mViews.clear();
        mMessages.clear();
    }
}
