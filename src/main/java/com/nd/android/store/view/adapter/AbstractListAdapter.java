/*
 * Generic BaseAdapter base for list-style adapters. It holds its own copy of the item list and
 * derives the count, items and ids from it, leaving view creation to subclasses. setItems and
 * clearItems change that list and then call notifyDataSetChanged so the attached list redraws.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:抽象List适配器，方便复用
 */
public abstract class AbstractListAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    protected List<T> items;
    protected Context context;

    public AbstractListAdapter(Context context){
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        // Before the first setItems call the list is null, so the count is 0.
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // A negative position, an empty list or a null list all yield null instead of an item.
        return items == null || items.size() <= 0 || position < 0 ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items != null ? position : 0;
    }

    /**
     * Copies the caller's list so later changes to it don't reach the adapter. A null argument
     * becomes an empty list, which gives a count of 0.
     */
    public void setItems(List<T> items){
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = new ArrayList<>(items);
        }
        notifyDataSetChanged();
    }

    public void clearItems(){
        // Skips the redraw when there is nothing to clear.
        if (this.items == null || this.items.isEmpty()) {
            return;
        }
        items.clear();
        notifyDataSetChanged();
    }
}
