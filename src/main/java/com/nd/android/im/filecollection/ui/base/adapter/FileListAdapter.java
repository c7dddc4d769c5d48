/*
 * Builds and binds rows through an IViewFactory: the factory picks a view type for each item and
 * creates the holder for that type, and binding hands the item to the holder's setData. When a
 * holder is recycled, its recycled hook runs before the superclass handling. The factory is used
 * without a null check, so it must be set before the RecyclerView asks for holders.
 */
package com.nd.android.im.filecollection.ui.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.android.im.filecollection.ui.base.item.viewFactory.IViewFactory;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.BaseViewHolder;

/**
 *FileListAdapter
 */
public class FileListAdapter<T, V extends BaseViewHolder<T>> extends BaseAdapter<T, V> {

    protected IViewFactory<T, V> mViewFactory;

    public FileListAdapter(Context context, IViewFactory<T, V> viewFactory) {
        super(context);
        mViewFactory = viewFactory;
    }

    public void setViewFactory(IViewFactory<T, V> viewFactory) {
        this.mViewFactory = viewFactory;
    }

    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        return mViewFactory.getViewHolder(mContext, parent, viewType);
    }

    @Override
    public void onBindViewHolder(final V holder, final int position) {
        // Reads the list directly, so the position must be in range; unlike getData, this does not
        // return null.
        final T data = mDataList.get(position);
        holder.setData(data);
    }

    @Override
    public int getItemViewType(int position) {
        // The type returned here is the viewType later passed to onCreateViewHolder, so the
        // factory must map items to types and types to holders consistently.
        return mViewFactory.getViewType(mDataList.get(position));
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewRecycled(V holder) {
        holder.recycled();
        super.onViewRecycled(holder);
    }
}
