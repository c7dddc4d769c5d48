package com.nd.sdp.live.impl.base.pullrefresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * The list shows one extra trailing row while more data is expected, so adapter positions run to
 * data.size() inclusive.
 */
public abstract class PullRefreshAdapter<T> extends RecyclerView.Adapter {
    /**
     * Is has more data
     */
    private boolean mHasMoreData = true;


    /**
     * Layout inflater
     */
    @NonNull
    protected LayoutInflater mLayoutInflater;

    /**
     * The Data.
     */
    @NonNull
    protected List<T> data = new ArrayList<>();

    /**
     * Instantiates a new Pull refresh adapter.
     *
     * @param data the data
     */
    public PullRefreshAdapter(@NonNull Context context, List<T> data) {
        this.mLayoutInflater = LayoutInflater.from(context);
        // Keeps the caller's list, not a copy, so outside changes to it show up here without
        // notification.
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // Example: 10 items with more data gives 11 rows, the last one being the load-more footer.
        return data.size() + (mHasMoreData ? 1 : 0);
    }

    /**
     * Has more data
     *
     * @param hasMoreData the has more data
     */
    @UiThread
    public void setHasMoreData(boolean hasMoreData) {
        // Does not notify the view; callers must refresh so the footer row appears or disappears.
        mHasMoreData = hasMoreData;
    }

    /**
     * 更新数据
     *
     * @param listData the list data
     */
    @UiThread
    public void addData(List<T> listData) {
        int oldSize = this.data.size();
        // Appends into the current list, which may be the caller's list; an empty list inserts
        // nothing.
        this.data.addAll(listData);
        notifyItemRangeInserted(oldSize, listData.size());
    }

    /**
     * 设置data
     *
     * @param listData the list data
     */
    @UiThread
    public void setData(List<T> listData) {
        this.data = listData;
        notifyDataSetChanged();
    }

    /**
     * 获取数据的大小
     *
     * @return data size
     */
    public int getDataSize() {
        // Tolerates a null list after setData(null), though getItemCount would still throw.
        return data == null ? 0 : data.size();
    }
}
