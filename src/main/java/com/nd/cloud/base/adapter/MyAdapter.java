package com.nd.cloud.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over a list whose row views its owner makes.
 */
public class MyAdapter<T> extends BaseAdapter {

    /** Makes (or fills a recycled) row view for an item. */
    public interface MyAdapterViewGetter<T> {
        View getView(MyAdapter<T> adapter, int i, View v, ViewGroup viewGroup);
    }

    private final List<T> mData;
    private final MyAdapterViewGetter<T> mGetter;

    public MyAdapter(List<T> data, MyAdapterViewGetter<T> getter) {
        mData = data;
        mGetter = getter;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mGetter.getView(this, position, convertView, parent);
    }
}
