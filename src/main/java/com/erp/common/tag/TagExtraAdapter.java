package com.erp.common.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.common.entity.CusAddTag;

import java.util.ArrayList;
import java.util.List;

/**
 * The industry tags: one text a tag, the chosen one selected.
 */
public class TagExtraAdapter extends BaseAdapter {
    private final Context mContext;
    private List<CusAddTag> mList;
    private int mSelectIndex = -1;

    public TagExtraAdapter(Context context, List<CusAddTag> list) {
        mContext = context;
        mList = list == null ? new ArrayList<CusAddTag>() : list;
    }

    public void updateList(List<CusAddTag> list) {
        mList = list == null ? new ArrayList<CusAddTag>() : list;
        notifyDataSetChanged();
    }

    public void setSelectIndex(int selectIndex) {
        mSelectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CusAddTag getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        tv.setText(getItem(position).getDimname());
        tv.setSelected(position == mSelectIndex);
        tv.setTextColor(position == mSelectIndex ? 0xFF38ADFF : 0xFF333333);
        return tv;
    }
}
