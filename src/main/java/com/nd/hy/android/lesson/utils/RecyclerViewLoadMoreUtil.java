/*
 * Keeps a footer row at the end of a RecyclerView adapter that shows the load-more state and
 * starts the next page load. The constructor inflates the footer, adds it to the header/footer
 * adapter and installs a click listener and a scroll listener. Both call the LoadMoreListener only
 * after moving the state to loading, so the same state field also blocks repeated triggers.
 * Callers report results back through setBottomState, and refreshBottomState is the one place that
 * stores the state and changes the footer's views.
 */
package com.nd.hy.android.lesson.utils;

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
 * RecyclerView 适配List 加载更多
 */
public class RecyclerViewLoadMoreUtil {

    /**
     * 底部正在加载状态显示
     */
    public static final int BOTTOM_STATE_LOADING = 0;
    /**
     * 底部加载失败状态现实
     */
    public static final int BOTTOM_STATE_LOAD_FAIL = 1;
    /**
     * 底部没有更多数据显示
     */
    public static final int BOTTOM_STATE_NO_MORE_DATE = 2;
    /**
     * 底部显示有更多数据加载
     */
    public static final int BOTTOM_STATE_LOAD_IDLE = 3;
    /**
     * 隐藏底部视图
     */
    public static final int BOTTOM_STATE_HIND = 4;

    private Context mContext;
    private RecyclerView mRecyclerView;
    private int loadState = 3;//加载状态
    private View mBottomView;
    private ProgressBar progressBar;
    private TextView stateTv;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;

    public interface LoadMoreListener {

        void onLoadMore();
    }

    private LoadMoreListener loadMoreListener;

    public RecyclerViewLoadMoreUtil(Context context, RecyclerView recyclerView,
                  RecyclerViewHeaderFooterAdapter recyclerViewHeaderFooterAdapter) {
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        this.mRecyclerViewHeaderFooterAdapter = recyclerViewHeaderFooterAdapter;
        mBottomView = LayoutInflater.from(context).inflate(R.layout.e_lesson_common_bottom_loading_layout, null);
        progressBar = (ProgressBar)mBottomView.findViewById(R.id.loading_processbar);
        stateTv = (TextView)mBottomView.findViewById(R.id.state);
        recyclerViewHeaderFooterAdapter.addFooter(mBottomView);
        // loadState already holds the idle value, so setBottomState would skip this as unchanged;
        // calling refreshBottomState directly still gives the footer views their idle visibility.
        refreshBottomState(BOTTOM_STATE_LOAD_IDLE);
        mBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a failed load is retried by tapping the footer; switching to loading first
                // means a second tap does nothing until a result moves the state again.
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
                if (loadMoreListener != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A load starts only from the idle state and only when the list holds at least
                    // one data item, so an empty list or a loading, failed or finished footer does
                    // not fire it.
                    if (getLoadState() == BOTTOM_STATE_LOAD_IDLE && mRecyclerViewHeaderFooterAdapter.getIntermediaryCount() != 0) {
                        int lastVisibleItem = getLastVisiblePosition();
                        // The last visible position plus one equals the adapter's item count only
                        // when the final adapter row is on screen; e.g. with 12 rows, position 11
                        // must be visible.
                        if (lastVisibleItem + 1 == mRecyclerViewHeaderFooterAdapter.getItemCount()) {
                            setBottomState(BOTTOM_STATE_LOADING);
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            }

        });
    }

    /**
     * A state equal to the current one is ignored, so repeated reports do not reset the footer
     * views.
     */
    public void setBottomState(int state) {
        if (loadState != state) {
            refreshBottomState(state);
        }
    }

    /**
     * 获取加载状态
     *
     * @return 当前加载状态
     */
    public int getLoadState() {
        return loadState;
    }

    /**
     * 设置底部刷新事件
     *
     * @param loadMoreListener 底部刷新事件
     */
    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    private void refreshBottomState(int state) {
        loadState = state;
        switch (state) {
            case BOTTOM_STATE_LOADING:
                mBottomView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText(R.string.e_lesson_listview_loading);
                break;
            //加载失败
            case BOTTOM_STATE_LOAD_FAIL:
                mBottomView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText(mContext.getResources().getString(R.string.e_lesson_listview_loadfail));
                break;
            //没有更多数据
            case BOTTOM_STATE_NO_MORE_DATE:
                mBottomView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText(mContext.getResources().getString(R.string.e_lesson_listview_no_more_data));
                break;
            //恢复闲置状态
            case BOTTOM_STATE_LOAD_IDLE:
                // Idle keeps the footer's space with INVISIBLE, while BOTTOM_STATE_HIND removes it
                // with GONE and leaves the progress bar and text as they were.
                mBottomView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                stateTv.setVisibility(View.GONE);
                break;
            case BOTTOM_STATE_HIND:
                mBottomView.setVisibility(View.GONE);
                break;
            // An unknown value is still stored in loadState but changes no view.
            default:
                break;
        }
    }

    /**
     * 对应LayoutManager类型获取返回值
     */
    private int getLastVisiblePosition() {
        int position;
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span; the largest one is the furthest
            // row shown.
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            position = getMaxPosition(lastPositions);
        } else {
            // Any other layout manager is treated as showing its last item, so the position check
            // always passes.
            position = layoutManager.getItemCount() - 1;
        }
        return position;
    }

    /**
     * Returns the largest entry, e.g. 9 for {7, 9, 8}; an empty array would give
     * Integer.MIN_VALUE.
     */
    private int getMaxPosition(int[] positions) {
        int size = positions.length;
        int maxPosition = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            maxPosition = Math.max(maxPosition, positions[i]);
        }
        return maxPosition;
    }
}
