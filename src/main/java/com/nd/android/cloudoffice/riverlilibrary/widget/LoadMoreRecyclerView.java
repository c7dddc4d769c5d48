package com.nd.android.cloudoffice.riverlilibrary.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list that loads more at its end: its owner tells it when a load brought new items.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** A load finished: its itemCount items were added at the list's end. */
    public void notifyLoadMoreFinish(int itemCount) {
        Adapter adapter = getAdapter();
        adapter.notifyItemRangeInserted(adapter.getItemCount() - itemCount, itemCount);
    }
}
