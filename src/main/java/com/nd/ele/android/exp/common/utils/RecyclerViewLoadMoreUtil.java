/*
 * Drives a load-more footer for a RecyclerView backed by RecyclerViewHeaderFooterAdapter. The
 * constructor inflates a footer holding a progress bar and a label, adds it to the adapter, and
 * registers two triggers: scrolling to rest at the last item while idle, and tapping the footer
 * after a failure. Either trigger sets the state to loading and calls LoadMoreListener.onLoadMore.
 * The caller must then report the outcome through setBottomState, which is the only public way out
 * of loading. loadState is checked by both triggers, so a second request cannot start while one is
 * pending.
 */
package com.nd.ele.android.exp.common.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;

public class RecyclerViewLoadMoreUtil {

    /**
     * Values held in loadState. Only IDLE lets scrolling start a load, and only LOAD_FAIL lets a
     * tap retry.
     */
    public static final int BOTTOM_STATE_LOADING = 0;
    public static final int BOTTOM_STATE_LOAD_FAIL = 1;
    public static final int BOTTOM_STATE_NO_MORE_DATE = 2;
    public static final int BOTTOM_STATE_LOAD_IDLE = 3;
    public static final int BOTTOM_STATE_HIND = 4;
    private int loadState = BOTTOM_STATE_LOAD_IDLE;
    private Context mContext;


    private RecyclerView mRecyclerView;
    private View mBottomView;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;
    private ProgressBar progressBar;
    private TextView stateTv;
    private LoadMoreListener loadMoreListener;

    public RecyclerViewLoadMoreUtil(Context mContext, RecyclerView mRecyclerView, RecyclerViewHeaderFooterAdapter recyclerViewHeaderFooterAdapter) {
        this.mContext = mContext;
        this.mRecyclerView = mRecyclerView;
        this.mRecyclerViewHeaderFooterAdapter = recyclerViewHeaderFooterAdapter;
        mBottomView = LayoutInflater.from(mContext).inflate(R.layout.ele_exp_com_bottom_loading_layout, null);
        progressBar = (ProgressBar) mBottomView.findViewById(R.id.loading_processbar);
        stateTv = (TextView) mBottomView.findViewById(R.id.state);
        recyclerViewHeaderFooterAdapter.addFooter(mBottomView);
        // Uses refreshBottomState rather than setBottomState because loadState already equals
        // IDLE. setBottomState would skip the call and leave the footer views in their inflated
        // state.
        refreshBottomState(BOTTOM_STATE_LOAD_IDLE);
        mBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps while loading, idle or finished do nothing. Setting LOADING before calling
                // the listener makes any further tap during the request get ignored.
                if (loadMoreListener != null && getLoadState() == BOTTOM_STATE_LOAD_FAIL) {
                    setBottomState(BOTTOM_STATE_LOADING);
                    loadMoreListener.onLoadMore();
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (loadMoreListener != null) {
                    // Loads only when scrolling has stopped, no request is pending or finished,
                    // and getIntermediaryCount is non-zero. An adapter reporting zero therefore
                    // never triggers loading.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && getLoadState() == BOTTOM_STATE_LOAD_IDLE
                            && mRecyclerViewHeaderFooterAdapter.getIntermediaryCount() != 0) {
                        int lastVisibleItem = getLastVisiblePosition();
                        // Positions are zero-based, so the end is reached when position + 1 equals
                        // the item count. For example, 21 items need position 20.
                        if (lastVisibleItem + 1 == mRecyclerViewHeaderFooterAdapter.getItemCount()) {
                            setBottomState(BOTTOM_STATE_LOADING);
                            loadMoreListener.onLoadMore();
                        }

                    }
                }
            }
        });
    }

    public int getLoadState() {
        return loadState;
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    /**
     * Always writes loadState and updates the views. IDLE makes the footer INVISIBLE so it keeps
     * its space. HIND uses GONE and leaves the progress bar and label as they were.
     */
    private void refreshBottomState(int state) {
        loadState = state;
        switch (state) {
            case BOTTOM_STATE_LOADING:
                mBottomView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText(R.string.ele_exp_com_loading);
                break;
            case BOTTOM_STATE_LOAD_FAIL:
                mBottomView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // The failure state always shows the label, whatever state came before.
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText(mContext.getResources().getString(R.string.ele_exp_com_loadfail));
                break;
            case BOTTOM_STATE_NO_MORE_DATE:
                mBottomView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText(mContext.getResources().getString(R.string.ele_exp_com_no_more_data));
                break;
            case BOTTOM_STATE_LOAD_IDLE:
                mBottomView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                stateTv.setVisibility(View.GONE);
                break;
            case BOTTOM_STATE_HIND:
                mBottomView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Repeating the current state is ignored, so reporting the same outcome twice causes no
     * redraw.
     */
    public void setBottomState(int state) {
        if (loadState != state) {
            refreshBottomState(state);
        }
    }

    /**
     * Finds the furthest visible position for whichever layout manager is attached. An unknown
     * manager is treated as showing its last item, so stopping a scroll then always starts a load.
     */
    private int getLastVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        int lastVisibleItemPosition;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // A staggered grid reports one last position per span, and the largest is used. For
            // example, spans ending at 17 and 19 give 19.
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            lastVisibleItemPosition = getMaxPosition(lastPositions);
        } else {
            lastVisibleItemPosition = layoutManager.getItemCount() - 1;
        }
        return lastVisibleItemPosition;
    }

    private int getMaxPosition(int[] positions) {
        int size = positions.length;
        // Starting from Integer.MIN_VALUE means an empty array yields MIN_VALUE.
        int maxPosition = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            maxPosition = Math.max(maxPosition, positions[i]);
        }
        return maxPosition;
    }

    /**
     * Implemented by the caller to fetch the next page. It is called from the scroll or click
     * callback on the main thread, with the state already set to loading.
     */
    public interface LoadMoreListener {
        void onLoadMore();

    }

}
