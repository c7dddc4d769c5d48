package com.nd.hy.android.ele.exam.view.support;

/**
 * Told of a click on a list's row: its position and its item.
 */
public interface OnRecyclerViewItemClickListener<T> {

    void onItemClick(int position, T item);
}
