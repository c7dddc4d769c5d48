package com.nd.module_popup.widget.list_head;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 为 {@link StickyHeaderDecoration} 提供分组头的适配器；getHeaderId 返回 -1 表示该项没有分组头
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T holder, int position);
}
