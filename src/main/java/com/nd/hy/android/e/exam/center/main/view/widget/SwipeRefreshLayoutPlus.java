package com.nd.hy.android.e.exam.center.main.view.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A pull-to-refresh layout that also asks for more when its list is scrolled to its end.
 */
public class SwipeRefreshLayoutPlus extends SwipeRefreshLayout {

    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoadingMore;
    private ScrollView mScrollView;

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

    /**
     * The scroll view inside, which must be at its top for a pull to refresh.
     */
    public void setScrollview(ScrollView scrollView) {
        mScrollView = scrollView;
    }

    @Override
    public boolean canChildScrollUp() {
        return mScrollView != null ? mScrollView.canScrollVertically(-1) : super.canChildScrollUp();
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyConsumed + dyUnconsumed > 0 && !target.canScrollVertically(1) && !mLoadingMore
                && !isRefreshing() && mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadingMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadingMore();
    }
}
