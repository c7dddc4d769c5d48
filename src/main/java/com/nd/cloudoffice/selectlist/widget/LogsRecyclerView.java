/*
 * Extends a load-more list so that, once the base class finishes a load, it also asks the adapter
 * to redraw one item counted back from the end.
 */
package com.nd.cloudoffice.selectlist.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.nd.android.cloudoffice.riverlilibrary.widget.LoadMoreRecyclerView;

public class LogsRecyclerView extends LoadMoreRecyclerView {
    public LogsRecyclerView(Context context) {
        super(context);
    }

    public LogsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LogsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     *
     *     供外调用，加载更多完成时调用
     */
    @Override
    public void notifyLoadMoreFinish(int itemCount) {
        super.notifyLoadMoreFinish(itemCount);

        //标识去掉的Item
        RecyclerView.Adapter adapter = getAdapter();
        // The position counts back from the end past the newly loaded items and two more, so with
        // 30 items after loading 10, item 18 is redrawn.
        adapter.notifyItemChanged(adapter.getItemCount() - itemCount - 2);
    }
}
