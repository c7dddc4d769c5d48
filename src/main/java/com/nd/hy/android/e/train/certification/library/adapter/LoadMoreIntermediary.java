package com.nd.hy.android.e.train.certification.library.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Base for adapters whose item list can be replaced (setItems) or appended to (addItems) during
 * paging.
 */
public abstract class LoadMoreIntermediary<T extends RecyclerView.ViewHolder, E> implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<T>
{
    public abstract void setItems(List<E> items);

    public abstract void addItems(List<E> items);
}
