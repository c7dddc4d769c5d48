package com.nd.ele.android.barrier.main.vp.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pull-to-refresh layout that also asks for the next page: when its list is scrolled on past its
 * end, the load-more listener is called, unless a refresh or a load is already running.
 */
public class SwipeRefreshLayoutPlus extends SwipeRefreshLayout {

    public interface OnLoadMoreListener {
        void onLoadingMore();
    }

    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoadingMore;

    public SwipeRefreshLayoutPlus(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyUnconsumed > 0 && !mLoadingMore && !isRefreshing() && mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadingMore();
        }
    }
}
