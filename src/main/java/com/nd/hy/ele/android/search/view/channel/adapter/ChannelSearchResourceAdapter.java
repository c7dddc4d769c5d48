package com.nd.hy.ele.android.search.view.channel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.ele.android.search.module.ChannelResourceItem;
import com.nd.hy.ele.android.search.util.TextUtil;
import com.nd.hy.ele.android.search.view.base.adapter.AbsBaseAdapter;

import java.util.List;

/**
 * The resources of one channel in the all-channel results: a row with each one's title.
 */
public class ChannelSearchResourceAdapter extends AbsBaseAdapter<ChannelResourceItem> {

    private final Context mContext;

    public ChannelSearchResourceAdapter(Context context, List<ChannelResourceItem> items) {
        super(items);
        mContext = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view).setText(TextUtil.replaceEmTagString(getItem(position).getTitle()));
        return view;
    }
}
