package com.nd.ele.android.exp.common.adapter;

import android.support.v7.widget.RecyclerView;

import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

/**
 * The items of a list that grows page by page: VH holds one item of type T.
 */
public abstract class LoadMoreIntermediary<VH extends RecyclerView.ViewHolder, T>
        implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<VH> {

    /**
     * Appends a page.
     */
    public abstract void addItems(List<T> items);

    /**
     * Replaces the list with its first page.
     */
    public abstract void setItems(List<T> items);
}
