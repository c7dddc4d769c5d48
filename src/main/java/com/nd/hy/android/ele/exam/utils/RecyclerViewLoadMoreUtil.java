/*
 * Attaches a footer row to a header/footer RecyclerView adapter and drives endless loading. The
 * footer shows one of five states. When scrolling stops with the last row in view and the state
 * idle, it switches to loading and calls the listener; a tap on the footer retries after a
 * failure. The caller must report the outcome through setBottomState (idle, failed or no more
 * data), because no further load starts while the state is loading. The listener is read when each
 * event happens, so it can be set after construction.
 */
package com.nd.hy.android.ele.exam.utils;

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
import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;

/**
 * Description : 基于RecyclerView实现加载工具类
 */
public class RecyclerViewLoadMoreUtil {

    /**
     * Footer states. loadState holds one of these, and refreshBottomState maps each to the
     * visibility of the footer, its progress bar and its text.
     */
    public static final int BOTTOM_STATE_LOADING = 0;
    public static final int BOTTOM_STATE_LOAD_FAIL = 1;
    public static final int BOTTOM_STATE_NO_MORE_DATE = 2;
    public static final int BOTTOM_STATE_LOAD_IDLE = 3;
    public static final int BOTTOM_STATE_HIND = 4;
    //加载的Context
    private Context mContext;
    //加载的RecyclerView
    private RecyclerView mRecyclerView;
    //加载的适配器
    private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;
    //底部视图
    private View mBottomView;
    //进度显示
    private ProgressBar progressBar;
    //状态显示
    private TextView stateTv;
    //加载状态
    private int loadState = 3;
    //加载监听接口
    private LoadMoreListener loadMoreListener;


    /**
     * @param context     上下文
     * @param recyclerView      RecyclerView
     * @param headerFooterAdapter    Adapter
     */
    public RecyclerViewLoadMoreUtil(Context context, RecyclerView recyclerView, RecyclerViewHeaderFooterAdapter headerFooterAdapter) {
        mContext = context;
        mRecyclerView = recyclerView;
        mRecyclerViewHeaderFooterAdapter = headerFooterAdapter;

        // Inflated without a parent and added to the adapter as a footer; this inflation happens
        // once per util instance.
        mBottomView = LayoutInflater.from(context).inflate(R.layout.hyee_common_bottom_loading_layout, null);
        progressBar = (ProgressBar) mBottomView.findViewById(R.id.loading_processbar);
        stateTv = (TextView) mBottomView.findViewById(R.id.state);
        headerFooterAdapter.addFooter(mBottomView);
        // Calls refreshBottomState directly because loadState already starts at 3 (idle).
        // setBottomState would skip that value, and the footer views would keep their inflated
        // visibility.
        refreshBottomState(BOTTOM_STATE_LOAD_IDLE);

        mBottomView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the failed state reacts to taps. The state is set to loading before the
                // listener is called, so a second tap or a scroll cannot start a duplicate load.
                if (loadMoreListener != null && getLoadState() == BOTTOM_STATE_LOAD_FAIL) {
                    setBottomState(BOTTOM_STATE_LOADING);
                    loadMoreListener.onLoadMore();
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // All four conditions must hold: a listener is set, scrolling has stopped, the
                // state is idle, and the adapter's intermediary count is non-zero.
                if (loadMoreListener != null && newState == RecyclerView.SCROLL_STATE_IDLE && getLoadState() == BOTTOM_STATE_LOAD_IDLE && mRecyclerViewHeaderFooterAdapter.getIntermediaryCount() != 0) {
                    final int lastVisiblePosition = getLastVisiblePosition();
                    // Loads only when the last visible position is the final adapter position. For
                    // example, with getItemCount() of 21, a last visible position of 20 triggers a
                    // load and 19 does not.
                    if (lastVisiblePosition + 1 == mRecyclerViewHeaderFooterAdapter.getItemCount()) {
                        setBottomState(BOTTOM_STATE_LOADING);
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    /**
     * RecyclerView状态改变时被调用
     */
    public void setBottomState(int state) {
        // Repeating the current state is a no-op, so callers may report the same state several
        // times without redrawing the footer.
        if (loadState != state) {
            refreshBottomState(state);
        }
    }

    /**
     * RecyclerView状态
     */
    public int getLoadState() {
        return loadState;
    }

    /**
     * 设置监听器,底部加载
     */
    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * RecyclerView状态改变时被调用
     */
    private void refreshBottomState(int state) {
        // The state is stored before the views change, so getLoadState returns the new value even
        // for an unknown state; the default branch leaves the views untouched.
        this.loadState = state;
        switch (state) {
            case BOTTOM_STATE_LOADING:
                mBottomView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText(R.string.hyee_listview_loading);
                break;
            case BOTTOM_STATE_LOAD_FAIL:
                mBottomView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText(mContext.getResources().getString(R.string.hyee_listview_loadfail));
                break;
            case BOTTOM_STATE_NO_MORE_DATE:
                mBottomView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText(mContext.getResources().getString(R.string.hyee_listview_no_more_data));
                break;
            case BOTTOM_STATE_LOAD_IDLE:
                mBottomView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                // In the idle state the footer is invisible but keeps its space, unlike the
                // hide state, which removes it.
                stateTv.setVisibility(View.GONE);
                break;
            case BOTTOM_STATE_HIND:
                // Only the root is hidden; the progress bar and text keep whatever visibility the
                // previous state gave them.
                mBottomView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Invoked from scroll or click events after the footer has already switched to loading.
     * Loading stays blocked until setBottomState moves the footer out of that state.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * RecyclerView 滚动到的最后一个位置
     */
    private int getLastVisiblePosition() {
        // Picks the last visible position for the layout manager in use. Any other manager falls
        // back to its own item count minus one, which treats its last item as visible.
        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        int position;
        if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Staggered layouts report one last position per span, and the largest is used; for
            // example, spans ending at 18 and 20 give 20.
            int[] lastPositions = gridLayoutManager.findLastVisibleItemPositions(new int[gridLayoutManager.getSpanCount()]);
            position = getMaxPosition(lastPositions);
        } else {
            position = layoutManager.getItemCount() - 1;
        }
        return position;
    }

    /**
     * 取得RecyclerView列表中最大的position
     */
    private int getMaxPosition(int[] positions) {
        int size = positions.length;
        // Starts from Integer.MIN_VALUE so that any reported position replaces it; an empty array
        // would return that minimum.
        int maxPosition = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            maxPosition = Math.max(maxPosition, positions[i]);
        }
        return maxPosition;
    }
}
