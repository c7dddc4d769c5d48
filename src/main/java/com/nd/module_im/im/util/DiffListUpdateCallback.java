/*
 * Forwards DiffUtil's list-change callbacks to a RecyclerView adapter as the matching granular
 * notify calls, so only changed rows are updated. Insertions get one extra step: when the list was
 * showing its top and items arrive at position 0, the view scrolls back to 0 so the new items are
 * in view.
 */
package com.nd.module_im.im.util;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 实现DiffUtil所依赖的列表监听器，
 * 用于观察recyclerView列表变化
 */
@Keep
public class DiffListUpdateCallback implements ListUpdateCallback {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;

    @Keep
    public DiffListUpdateCallback(@NonNull RecyclerView recyclerView,
                           @NonNull RecyclerView.Adapter adapter) {
        mRecyclerView = recyclerView;
        mAdapter = adapter;
    }

    @Override
    public void onInserted(int position, int count) {
        // Captured before the adapter is notified, so the check reflects what was on screen before
        // the insert; e.g. first visible 0 with an insert at 0 scrolls to the top, while first
        // visible 5 or an insert at 3 leaves the scroll as is.
        int firstVisibleItemPosition = getFirstVisibleItemPosition();
        mAdapter.notifyItemRangeInserted(position, count);
        // 当第一项可见且新项插入到位置0时, 滚动到位置0
        if (firstVisibleItemPosition == 0 && position == 0) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onRemoved(int position, int count) {
        mAdapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        mAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        mAdapter.notifyItemRangeChanged(position, count, payload);
    }

    private int getFirstVisibleItemPosition() {
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();

        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager)manager).findFirstVisibleItemPosition();
        }

        // A layout manager that is not a LinearLayoutManager or subclass, or no manager at all,
        // gives -1, so the insert scroll never triggers.
        return -1;
    }
}
