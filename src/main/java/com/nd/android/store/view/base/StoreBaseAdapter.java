/*
 * Base RecyclerView adapter that keeps its own copy of a typed item list and reports that list's
 * size and items to the load-more parent adapter. setData replaces the list with a copy and
 * refreshes the view. getData creates an empty list on demand. clear and onDestroy empty the list,
 * and onDestroy also drops the reference, so counts fall back to zero afterwards.
 */
package com.nd.android.store.view.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import widgets.RecyclerView.LoadMoreRecycleViewAdapter;

/**
 * 基础Adapter
 * */
public abstract class StoreBaseAdapter<T, R extends RecyclerView.ViewHolder> extends LoadMoreRecycleViewAdapter {
    protected List<T> mData;
    protected LayoutInflater mInflater;
    protected Context mContext;

    public StoreBaseAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Null-safe size: zero before the first setData or after onDestroy has dropped the list.
     */
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Returns null for a missing list, an empty list or a negative index, but an index at or past
     * the size is passed straight to List.get, so callers must keep i below getCount().
     */
    public T getItem(int i) {
        if(mData == null || mData.size() <= 0 || i < 0)
            return null;

        return mData.get(i);
    }

    @Override
    public int getRealItemViewType(int i) {
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return mData != null ? i : 0;
    }

    public abstract void addDataToFooter(List<T> data);

    @Override
    public int getRealItemCount() {
        return getCount();
    }

    /**
     * Copies the caller's list, so later edits to it don't reach the adapter; null becomes an
     * empty list, so setData(null) followed by getCount() gives 0.
     */
    public void setData(List<T> data) {
        if(data == null)
            mData = new ArrayList<>();
        else
            mData = new ArrayList<>(data);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, not a copy, so edits made through it change what the adapter
     * holds without triggering a refresh.
     */
    public List<T> getData() {
        if(mData == null)
            mData = new ArrayList<>();

        return mData;
    }

    public void clear() {
        // Skips the refresh when there is nothing to remove.
        if (mData != null && !mData.isEmpty()) {
            mData.clear();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Only a non-empty list is cleared and dropped; an empty list stays assigned.
        if (mData != null && !mData.isEmpty()) {
            mData.clear();
            mData = null;
        }
    }
}
