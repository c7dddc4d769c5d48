/*
 * Keeps a RecyclerView adapter's items in a list it owns and offers null-tolerant ways to read,
 * replace, add, remove and update them, with the item count always equal to that list's size. None
 * of the mutators call a notify method, so after changing data the caller must tell the
 * RecyclerView itself. Subclasses supply view holder creation and binding.
 */
package com.nd.android.im.filecollection.ui.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter
 */

public abstract class BaseAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    protected Context mContext;
    protected List<T> mDataList;

    public BaseAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    /**
     * Returns null for any position outside 0..size-1 instead of throwing; for example, with 3
     * items both -1 and 3 give null.
     */
    public T getData(int pos) {
        if (pos < 0 || pos > getItemCount() - 1) {
            return null;
        }
        return mDataList.get(pos);
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * Copies the elements into the adapter's own list rather than keeping the caller's list, so
     * later edits to the argument don't reach the adapter; null just empties it.
     */
    public void setDataList(List<T> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
    }

    public void addDataList(List<T> dataList) {
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
    }

    public void addDataList(List<T> dataList, int index) {
        if (dataList != null) {
            mDataList.addAll(index, dataList);
        }
    }

    public void addData(T data, int index) {
        if (data != null) {
            mDataList.add(index, data);
        }
    }

    public void removeDataList(List<T> dataList) {
        if (dataList != null && mDataList.containsAll(dataList)) {
            mDataList.removeAll(dataList);
        }
    }

    /**
     * The contains check only proves data is somewhere in the list; the entry actually removed is
     * the one at index, so both arguments must refer to the same entry.
     */
    public void removeData(T data, int index) {
        if (data != null && mDataList.contains(data)) {
            mDataList.remove(index);
        }
    }

    public void updateData(T data, int index) {
        if (data != null && mDataList.contains(data)) {
            mDataList.set(index, data);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
