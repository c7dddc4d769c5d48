package com.nd.android.sdp.common.photopicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The folders the picker can switch to, with their counts.
 */
public class PopupDirectoryListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<PhotoDirectory> mDirs = new ArrayList<>();

    public PopupDirectoryListAdapter(Context context) {
        mContext = context;
    }

    public void addDirs(List<PhotoDirectory> dirs) {
        mDirs.addAll(dirs);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDirs.size();
    }

    @Override
    public PhotoDirectory getItem(int position) {
        return mDirs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mDirs.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.picker_item_directory, parent, false);
        }
        PhotoDirectory dir = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_dir_name)).setText(dir.getName());
        ((TextView) convertView.findViewById(R.id.tv_dir_count)).setText(String.valueOf(dir.getCount()));
        return convertView;
    }
}
