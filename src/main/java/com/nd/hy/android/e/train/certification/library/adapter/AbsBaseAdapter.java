package com.nd.hy.android.e.train.certification.library.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list view's adapter over a list of items; subclasses make the rows (getView).
 */
public abstract class AbsBaseAdapter<T> extends BaseAdapter {

    private final List<T> mItems;

    public AbsBaseAdapter(List<T> items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
