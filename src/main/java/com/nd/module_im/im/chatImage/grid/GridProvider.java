/*
 * Contract for a grid data source: it orders items with compare, fetches pages by offset and limit
 * on a background thread, builds and binds holders, and is initialised and released with the
 * activity.
 */
package com.nd.module_im.im.chatImage.grid;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public interface GridProvider<T> {
    int getViewType(T t);
    int compare(T t1, T t2);
    RecyclerView.ViewHolder createViewHolder(ViewGroup group, int viewType);
    List<T> loadPage(int offset, int limit) throws Exception;
    void recycle(RecyclerView.ViewHolder viewHolder);
    void bindViewHolder(RecyclerView.ViewHolder viewHolder, T t);
    void init(ItemChangeListener<T> listener, Bundle bundle);
    void release();
}
