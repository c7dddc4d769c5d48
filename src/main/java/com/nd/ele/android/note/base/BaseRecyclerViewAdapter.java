package com.nd.ele.android.note.base;

import android.support.v7.widget.RecyclerView;

/**
 * A paged note list's adapter: the page to load next, whether a load runs and whether the last
 * page came.
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private int mCurrentPage;
    private boolean mNoMorePage;
    private boolean mRefreshing;

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }

    /** The page asked for came: the next load asks for the one after it. */
    public void addPage() {
        mCurrentPage++;
    }

    public boolean isNoMorePage() {
        return mNoMorePage;
    }

    public void setNoMorePage(boolean noMorePage) {
        mNoMorePage = noMorePage;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    /** Back to the first page, with more pages to come. */
    public void reset() {
        mCurrentPage = 0;
        mNoMorePage = false;
    }
}
