/*
 * Adds a status footer to a RecyclerView header/footer adapter and turns two events into a
 * load-more callback: scrolling to the end, or tapping the footer after a failure. The constructor
 * inflates the footer, registers it with the adapter, and installs the click and scroll listeners.
 * loadState is the shared gate. The scroll path fires only from LOAD_IDLE and the click path only
 * from LOAD_FAIL, and both switch to LOADING before calling the listener. No second request can
 * start until the caller sets a new state through setBottomState.
 */
package com.nd.hy.android.course.utils;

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

public class RecyclerViewLoadMoreUtil {

    /**
     * Footer states: LOADING shows progress and text, LOAD_FAIL and NO_MORE_DATE hide the progress
     * bar and show a message, LOAD_IDLE makes the footer INVISIBLE so it keeps its space, and HIND
     * makes it GONE.
     */
    public static final int BOTTOM_STATE_LOADING = 0;

    public static final int BOTTOM_STATE_LOAD_FAIL = 1;

    public static final int BOTTOM_STATE_NO_MORE_DATE = 2;

    public static final int BOTTOM_STATE_LOAD_IDLE = 3;

    public static final int BOTTOM_STATE_HIND = 4;

    // 底部View
    private View mBottomView;

    // 底部进度条
    private ProgressBar progressBar;

    // 底部提示TextView
    private TextView stateTv;

    // 适配器
    private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;

    // 上下文
    private Context mContext;

    // RecyclerView
    private RecyclerView mRecyclerView;

    // 当前状态
    private int loadState = RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE;

    /**
     * While this is null, neither the scroll nor the click path does anything, and no state change
     * happens.
     */
    private LoadMoreListener loadMoreListener;

    public RecyclerViewLoadMoreUtil(Context context, RecyclerView threadCommentRv, RecyclerViewHeaderFooterAdapter adapter) {
        mContext = context;
        mRecyclerView = threadCommentRv;
        mRecyclerViewHeaderFooterAdapter = adapter;

        mBottomView = LayoutInflater.from(context).inflate(R.layout.course_common_bottom_loading_layout, null);
        progressBar = (ProgressBar) mBottomView.findViewById(R.id.loading_processbar);
        stateTv = (TextView) mBottomView.findViewById(R.id.state);
        adapter.addFooter(mBottomView);
        // Called directly rather than through setBottomState because loadState already starts as
        // LOAD_IDLE, so setBottomState would skip the view update and the footer would keep its
        // inflated look.
        refreshBottomState(BOTTOM_STATE_LOAD_IDLE);

        mBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreListener != null) {
                    // A tap only retries after a failure; in every other state it is ignored.
                    if (getLoadState() == BOTTOM_STATE_LOAD_FAIL) {
                        setBottomState(BOTTOM_STATE_LOADING);
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //分发事件
                if (loadMoreListener != null) {
                   //没在加载的时候才进行判断
                    if(newState==RecyclerView.SCROLL_STATE_IDLE
                            &&getLoadState()==BOTTOM_STATE_LOAD_IDLE){
                        //有中介数据
                        if(mRecyclerViewHeaderFooterAdapter.getIntermediaryCount()!=0){
                            // Reached only when scrolling has stopped, the footer is idle and the
                            // intermediary holds at least one item, so an empty list never
                            // triggers a load.
                            int lastVisibleItem = getLastVisiblePosition();

                            // The last visible position is compared with the adapter's full count,
                            // so with 21 positions only reaching position 20 triggers, since 20 +
                            // 1 == 21. Switching to LOADING first keeps the next idle scroll from
                            // requesting again.
                            if (lastVisibleItem + 1 == mRecyclerViewHeaderFooterAdapter.getItemCount()) {
                                setBottomState(BOTTOM_STATE_LOADING);
                                loadMoreListener.onLoadMore();
                            }

                        }
                    }
                }
            }

        });
    }

    /**
     * 设置底部状态
     *
     * @param state
     */
    public void setBottomState(int state) {
        // Repeated calls with the current state leave the views untouched.
        if (loadState != state) {
            refreshBottomState(state);
        }
    }

    public int getLoadState() {
        return loadState;
    }

    /**
     * 设置加载更多接口
     *
     * @param loadMoreListener
     */
    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 加载更多接口
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * 刷新底部状态
     *
     * @param state
     */
    private void refreshBottomState(int state) {
        // The field is set before the views, so getLoadState reports the new value even for a
        // number outside the five constants, which changes no view.
        loadState = state;
        switch (state) {
            case BOTTOM_STATE_LOADING:
                mBottomView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText(R.string.course_listview_loading);
                break;
            case BOTTOM_STATE_LOAD_FAIL:
                mBottomView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                stateTv.setText(mContext.getResources().getString(R.string.course_load_fail));
                break;
            case BOTTOM_STATE_NO_MORE_DATE:
                mBottomView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText(mContext.getResources().getString(R.string.course_listview_no_more_data));
                break;
            case BOTTOM_STATE_LOAD_IDLE:
                mBottomView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                stateTv.setVisibility(View.GONE);
                break;
            case BOTTOM_STATE_HIND:
                // GONE removes the footer's space; the child views keep whatever visibility they
                // last had.
                mBottomView.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 最后一个可见的item的位置
     *
     * @return
     */
    private int getLastVisiblePosition() {
        int position;
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // A staggered grid reports one last position per span, so an array sized to the span
            // count is filled and its largest value is used.
            int[] lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
            position = getMaxPosition(lastPositions);
        } else {
            // For any other layout manager the last item is taken as visible, so the scroll
            // trigger then depends only on this count matching the adapter's.
            position = layoutManager.getItemCount() - 1;
        }
        return position;
    }

    /**
     * 位置最大值
     *
     * @param positions
     * @return
     */
    private int getMaxPosition(int[] positions) {
        int size = positions.length;
        // Starting from Integer.MIN_VALUE lets any real position win: spans reporting [7, 9, 8]
        // give 9, and an empty array gives Integer.MIN_VALUE.
        int maxPosition = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            maxPosition = Math.max(maxPosition, positions[i]);
        }
        return maxPosition;
    }

}
