/*
 * Provides a generic BaseAdapter over a List<T>, with add, clear, count and lookup by position.
 * Subclasses supply getView.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类
 */
public abstract class BaseListAdapter2<T> extends BaseAdapter {

    protected Context context;

    protected List<T> items;


    /**
     * A non-null list is kept as the same reference, not copied, so later changes the caller makes
     * to it show in the adapter. A null list becomes an empty ArrayList.
     */
    public BaseListAdapter2(Context context, List<T> list) {
        this.context = context;
        if (list == null) {
            items = new ArrayList<T>();
        } else {
            items = list;
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Appends in order and notifies even when list is null.
     */
    public void addItems(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {

        if (items != null && !items.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Null is returned for an empty list or a negative index.
        return (items != null && (items.size() > 0) && (i >= 0)) ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

}
