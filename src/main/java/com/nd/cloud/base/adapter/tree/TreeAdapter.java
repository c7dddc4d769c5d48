/*
 * Presents a TreeList as a flat list that skips collapsed branches. The row count and each row's
 * item come from TreeList's count and get walks and are cached. notifyDataSetChanged drops both
 * caches, so it must be called after any expand, collapse or structural change, or stale rows
 * appear. Row views come from the supplied getter.
 */
package com.nd.cloud.base.adapter.tree;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 树形结构
 */
public class TreeAdapter<T> extends BaseAdapter {

    private TreeList mDataSource;
    private final TreeAdapterViewGetter<T> mTreeAdapterViewGetter;
    /**
     * Cache from position to item, filled lazily by getItem.
     */
    private SparseArray<TreeItem> mCache = new SparseArray<>();
    /**
     * A value of -1 means the row count must be recomputed.
     */
    private int mLength = -1;

    public TreeAdapter(TreeList dataSource, TreeAdapterViewGetter<T> getter) {
        mDataSource = dataSource;
        mTreeAdapterViewGetter = getter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        if (-1 == mLength)
            mLength = mDataSource.count();
        return mLength;
    }

    @Override
    public int getViewTypeCount() {
        // Every item's getType must return 0 or 1, because ListView requires view types below this
        // count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public void notifyDataSetChanged() {
        mLength = -1;
        mCache.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public TreeItem getItem(int position) {
        TreeItem ret = mCache.get(position);
        if (null == ret) {
            ret = mDataSource.get(position);
            mCache.put(position, ret);
        }
        return ret;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mTreeAdapterViewGetter.getView(this, position, convertView, parent);
    }

    public interface TreeAdapterViewGetter<T> {
        View getView(TreeAdapter<T> adapter, int position, View convertView, ViewGroup parent);
    }
}
