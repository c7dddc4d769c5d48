package com.nd.android.store.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.storesdk.bean.goods.GoodsTagInfo;

import java.util.List;

/**
 * The goods tags of the search page's tag list, one name a row.
 */
public class TagAdapter extends BaseAdapter {

    private final List<GoodsTagInfo> mInfos;
    private final Context mContext;

    public TagAdapter(List<GoodsTagInfo> infos, Context context) {
        mInfos = infos;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mInfos == null ? 0 : mInfos.size();
    }

    @Override
    public GoodsTagInfo getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return convertView;
    }
}
