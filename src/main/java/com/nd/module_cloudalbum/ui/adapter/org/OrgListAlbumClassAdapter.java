/*
 * Feeds a ListView-style widget with catalog titles taken from a list set through setmYearList.
 * Rows reuse recycled views, with a small holder stored in each view's tag. The setter does not
 * notify, so the caller must call notifyDataSetChanged after replacing the list.
 */
package com.nd.module_cloudalbum.ui.adapter.org;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Catalog;

import java.util.List;

public class OrgListAlbumClassAdapter extends BaseAdapter {

    private final Context mContext;
    private List<Catalog> mYearList;

    public OrgListAlbumClassAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mYearList == null ? 0 : mYearList.size();
    }

    @Override
    public Catalog getItem(int position) {
        // Returns null when there is no list or the position is outside 0..count-1, instead of
        // throwing.
        if(mYearList != null && position >= 0 && position < getCount()) {
            return mYearList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassViewHolder holder = null;

        // Inflates only when there is no recycled view; otherwise it reuses the holder kept in the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_item_org_catalog, parent, false);
            holder = new ClassViewHolder();

            holder.title = (TextView) convertView.findViewById(R.id.tvCycleName);

            convertView.setTag(holder);
        } else {
            holder = (ClassViewHolder) convertView.getTag();
        }

        if (mYearList != null) {
            Catalog record = mYearList.get(position);
            // Null entries are skipped, and no title is written for them.
            if (record != null) {

                //显示相册名称
                holder.title.setText(mYearList.get(position).getTitle());

            }
        }

        return convertView;
    }

    public List<Catalog> getmYearList() {
        return mYearList;
    }

    /**
     * The list is stored as given, and no refresh is triggered.
     */
    public void setmYearList(List<Catalog> mYearList) {
        this.mYearList = mYearList;
    }

    private static class ClassViewHolder {
        public TextView title;
    }

}
