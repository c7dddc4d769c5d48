package com.nd.sdp.android.ranking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.sdp.android.ranking.entiy.RankingTitleTabTag;
import com.nd.sdp.android.ranking.itemView.RankTabTagItemView;

import java.util.List;

/**
 * The tags of a ranking tab, the current one marked.
 */
public class RankTabTagAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<RankingTitleTabTag> mListTags;

    public RankTabTagAdapter(Context context, List<RankingTitleTabTag> listTags) {
        mContext = context;
        mListTags = listTags;
    }

    @Override
    public int getCount() {
        return mListTags == null ? 0 : mListTags.size();
    }

    @Override
    public Object getItem(int position) {
        return mListTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankTabTagItemView itemView = convertView instanceof RankTabTagItemView
                ? (RankTabTagItemView) convertView : new RankTabTagItemView(mContext);
        RankingTitleTabTag tag = mListTags.get(position);
        if (tag != null) {
            itemView.setText(tag.getTagName());
            itemView.setIsCurrent(tag.getIsCurrent());
        }
        return itemView;
    }
}
