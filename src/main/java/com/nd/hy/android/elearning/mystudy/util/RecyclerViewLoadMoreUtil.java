/*
 * Drives paging for a RecyclerView: it adds a status footer to the header/footer adapter and calls
 * the LoadMoreListener when more data is needed. A load starts in one of two ways: scrolling stops
 * with the last adapter position visible while the state is IDLE, or the footer is tapped after a
 * failure. Both first switch to LOADING, so no second request fires until the caller reports the
 * result with setBottomState: IDLE allows the next page, and NO_MORE_DATE or FAIL stop further
 * automatic loads. The footer's look follows the state through refreshBottomState.
 */
package com.nd.hy.android.elearning.mystudy.util;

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
import com.nd.hy.android.elearning.mystudy.widget.RecyclerViewHeaderFooterAdapter;

/**
 * RecyclerView 滚动条公用类
 */
public class RecyclerViewLoadMoreUtil {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;

    /**
     * RecyclerView底部状态
     * 加载数据中-0
     * 加载数据失败-1
     * 所有数据都被加载完毕-2
     * 当前不显示底部条--3
     * 隐藏底部条-4
     */
    public static final int BOTTOM_STATE_LOADING = 0;
    public static final int BOTTOM_STATE_LOAD_FAIL = 1;
    public static final int BOTTOM_STATE_NO_MORE_DATE = 2;
    public static final int BOTTOM_STATE_LOAD_IDLE = 3;
    public static final int BOTTOM_STATE_HIND = 4;
    /**
     * Holds the last applied state. Both load triggers read it, so it also keeps a second load
     * request from starting while one is running.
     */
    private int loadState = BOTTOM_STATE_LOAD_IDLE;

    private View mBottomView;
    private LoadMoreListener loadMoreListener;
    private ProgressBar progressBar;
    private TextView stateTv;

    public RecyclerViewLoadMoreUtil(Context context, RecyclerView recyclerView, RecyclerViewHeaderFooterAdapter recyclerViewHeaderFooterAdapter) {
        mContext = context;
        mRecyclerView = recyclerView;
        mRecyclerViewHeaderFooterAdapter = recyclerViewHeaderFooterAdapter;
        mBottomView = LayoutInflater.from(context).inflate(R.layout.ele_mystudy_layout_common_bottom_loading,null);
        progressBar = (ProgressBar) mBottomView.findViewById(R.id.loading_processbar);
        stateTv = (TextView) mBottomView.findViewById(R.id.state);
        recyclerViewHeaderFooterAdapter.addFooter(mBottomView);
        // Calls refreshBottomState directly, because the field already holds IDLE and
        // setBottomState would skip the redraw.
        refreshBottomState(BOTTOM_STATE_LOAD_IDLE);
        mBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only retries after a failure; in any other state the footer ignores taps.
                if (loadMoreListener!=null&&getLoadState()==BOTTOM_STATE_LOAD_FAIL){
                    setBottomState(BOTTOM_STATE_LOADING);
                    loadMoreListener.onLoadMore();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads only when a listener is set, scrolling has fully stopped, no load is
                // running, and the adapter's getIntermediaryCount() is non-zero, so an empty list
                // never asks for a next page.
                if (loadMoreListener!=null&&newState==RecyclerView.SCROLL_STATE_IDLE&&getLoadState()== BOTTOM_STATE_LOAD_IDLE&&mRecyclerViewHeaderFooterAdapter.getIntermediaryCount()!=0){

                    int lastVisibleItem = getLastVisiblePosition();

                    //当滑动到最后一个的时候再刷新
                    if ((lastVisibleItem + 1) == mRecyclerViewHeaderFooterAdapter.getItemCount()) {
                        setBottomState(BOTTOM_STATE_LOADING);
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    public void setBottomState(int loadState){
        // Unlike refreshBottomState, this skips the redraw when the state is unchanged.
        if (this.loadState != loadState){
            refreshBottomState(loadState);
        }
    }
    public int getLoadState() {
        return loadState;
    }

    public void setOnLoadMoreListener(LoadMoreListener onLoadMoreListener){
        this.loadMoreListener = onLoadMoreListener;
    }



    private void refreshBottomState(int state){
        // Stores the state before the views are updated, even for values outside the five
        // constants, which change no view.
        loadState = state;
        switch (state) {
            case BOTTOM_STATE_LOADING:
                mBottomView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText(R.string.ele_mystudy_listview_loading);
                break;

            case BOTTOM_STATE_LOAD_FAIL:
                mBottomView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText(mContext.getResources().getString(R.string.ele_mystudy_listview_loadfail));
                break;

            case BOTTOM_STATE_NO_MORE_DATE:
                mBottomView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText(mContext.getResources().getString(R.string.ele_mystudy_listview_no_more_data));
                break;

            case BOTTOM_STATE_LOAD_IDLE:
                // INVISIBLE keeps the footer's space, whereas HIND below uses GONE and removes it
                // from the layout.
                mBottomView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                stateTv.setVisibility(View.GONE);
                break;
            case BOTTOM_STATE_HIND:
                mBottomView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    public interface LoadMoreListener{
        void onLoadMore();
    }

    /**
     * Finds the highest adapter position on screen for linear, grid and staggered layout managers.
     * Any other kind returns the last item's position, so such lists count as scrolled to the end
     * whenever scrolling stops.
     */
    private int getLastVisiblePosition() {
        int lastVisiblePosition;
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // A staggered grid reports one last position per span, and the largest of them is the
            // list's last visible one, e.g. spans [7, 9] give 9.
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            lastVisiblePosition = getMaxPosition(lastPositions);
        } else {
            lastVisiblePosition = layoutManager.getItemCount() - 1;
        }
        return lastVisiblePosition;
    }

    private int getMaxPosition(int[] positions) {
        int size = positions.length;
        // Starts at Integer.MIN_VALUE so any real position replaces it; an empty array would
        // return that value.
        int maxPosition = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            maxPosition = Math.max(maxPosition, positions[i]);
        }
        return maxPosition;
    }
}
