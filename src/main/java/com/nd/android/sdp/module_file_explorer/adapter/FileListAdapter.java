/*
 * Shows FileExplorerInfo entries in a list view through ArrayAdapter, but builds each row in code
 * as a FileListItemView rather than from the layout id given to the superclass. getView reuses a
 * recycled row when one is passed in and fills it with the entry at that position.
 */
package com.nd.android.sdp.module_file_explorer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nd.android.sdp.module_file_explorer.utils.FileExplorerInfo;
import com.nd.android.sdp.module_file_explorer.view.FileListItemView;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class FileListAdapter extends ArrayAdapter<FileExplorerInfo> {

    private LayoutInflater mInflater;
    private Context mContext;

    public FileListAdapter(Context context, List<FileExplorerInfo> objects) {
        // The layout id is stored by ArrayAdapter, but getView below does not use it.
        super(context, R.layout.file_explorer_file_explorer_item, objects);
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public FileExplorerInfo getItem(int position) {
        // Out-of-range positions give null instead of an exception; with three entries, -1 or 3
        // both return null.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return super.getItem(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        FileExplorerInfo lFileInfo = getItem(position);
        // The cast assumes any recycled view came from this adapter; a view of another type throws
        // ClassCastException.
        FileListItemView itemView = (FileListItemView)convertView;
        if (itemView == null) {
            itemView = new FileListItemView(mContext);
        }
        itemView.setData(lFileInfo);
        return itemView;
    }


}
