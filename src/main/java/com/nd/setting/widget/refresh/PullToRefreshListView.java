/*
 * Wraps a ListView in a SwipeRefreshLayout inflated from a layout, and turns the swipe gesture
 * into a pull-down callback and an idle stop on the last row into a load-more callback on one
 * OnPullRefreshListener. The isLoading flag is set when a load-more or an auto refresh starts, and
 * it is cleared only by onCompletedRefresh. Callers must call that method after each load, or no
 * further load-more or auto refresh will start. Mode decides whether load-more and doAutoRefresh
 * are allowed.
 */
package com.nd.setting.widget.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nd.app.factory.tbdx.R;

public class PullToRefreshListView extends LinearLayout {

    private SwipeRefreshLayout mSwipeLayout;
    private ListView mListView;
    private OnPullRefreshListener mListener;
    private View mFootView;
    private int mYDown;
    private int mLastY;
    /**
     * While true, load-more is not started and doAutoRefresh returns early; the swipe gesture
     * ignores it.
     */
    private boolean isLoading = false;
    /**
     * Adapter position of the last visible row, rewritten on every onScroll callback and read when
     * scrolling goes idle.
     */
    private int visibleLastIndex = 0;

    /**
     * 刷新模式，DISABLED：不可进行下拉或者上拉，UP_REFRESH：可上拉加载，DOWN_REFRESH：可下拉刷新，BOTH：可上拉加载也可下拉刷新
     */
    public enum Mode {
        DISABLED,
        UP_REFRESH,
        DOWN_REFRESH,
        BOTH
    }

    /**
     * With the default, load-more stays off until setMode is called with UP_REFRESH or BOTH.
     */
    private Mode mMode = Mode.DOWN_REFRESH;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this view as root attaches the layout as children, so the findViewById
        // calls below find the two ids in it.
        LayoutInflater.from(getContext()).inflate(R.layout.setting_pulltorefresh_layout, this);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.pull_SwipeRefreshLayout);
        mListView = (ListView) findViewById(R.id.pull_listView);
        initRefreshListener();
        initListViewListener();
    }

    /**
     * 下拉刷新的监听器
     */
    private void initRefreshListener() {
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    // The gesture path neither checks mMode nor sets isLoading, unlike
                    // doAutoRefresh.
                    mListener.OnDownPullToRefresh();
                }
            }
        });
    }

    /**
     * 上拉加载更多的监听器
     */
    private void initListViewListener() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // An adapter must be set before the list scrolls, because this reads its count
                // without a null check; a count of 0 gives -1.
                int itemsLastIndex = mListView.getAdapter().getCount() - 1;
                // For example, with 20 rows the last index is 19, and load-more fires only when
                // the list stops while row 19 is visible.
                if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex && !isLoading && isSupportUpRefresh()) {
                    doLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, when rows 12 to 19 are shown, this is 12 + 8 - 1 = 19.
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    /**
     * 记录按下和移动时的Y坐标
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw Y is in screen coordinates, not relative to this view.
                mYDown = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = (int) event.getRawY();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 加载更多
     */
    private void doLoadMore() {
        if (mListener != null) {
            // The flag is set before the callback, so another idle event during loading does not
            // start a second load; without a listener nothing happens.
            setLoading(true);
            mListener.OnUpPullToRefresh();
        }
    }

    /**
     *
     * @param loading true:正在加载中,正在刷新中
     *                false:加载完成,刷新完成
     */
    private void setLoading(boolean loading) {
        isLoading = loading;
        if (isLoading) {
            // Starting a load clears both recorded touch positions.
            mYDown = 0;
            mLastY = 0;
        }
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        mListView.setOnItemClickListener(listener);
    }

    public interface OnPullRefreshListener {

        void OnDownPullToRefresh();

        void OnUpPullToRefresh();
    }

    public void setOnRefreshListener(OnPullRefreshListener listener) {
        mListener = listener;
    }

    public void addHeaderView(View view) {
        mListView.addHeaderView(view);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeLayout;
    }

    public ListView getListView() {
        return mListView;
    }

    public void doAutoRefresh() {
        if (!isSupportDownRefresh()) {
            return;
        }
        // Mode and isLoading are checked now, not when the runnable runs 500 ms later on the UI
        // thread.
        mSwipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(true);
                    // The flag is set here but not in the gesture path, so an auto refresh blocks
                    // load-more until onCompletedRefresh.
                    setLoading(true);
                    if (mListener != null) {
                        mListener.OnDownPullToRefresh();
                    }
                }
            }
        }, 500);
    }

    public void onCompletedRefresh() {
        // This serves both directions: it hides the spinner and clears the flag that blocks the
        // next load.
        mSwipeLayout.setRefreshing(false);
        setLoading(false);
    }

    private boolean isSupportDownRefresh() {
        boolean isSupport = false;
        // A load in progress makes this false; only doAutoRefresh uses this check.
        if (!isLoading) {
            switch (mMode) {
                case BOTH:
                case DOWN_REFRESH:
                    isSupport = true;
                    break;
                default:
                    break;
            }
        }
        return isSupport;
    }

    private boolean isSupportUpRefresh() {
        boolean isSupport = false;
        // No isLoading check is made here, because onScrollStateChanged tests the flag itself.
        switch (mMode) {
            case BOTH:
            case UP_REFRESH:
                isSupport = true;
                break;
            default:
                break;
        }
        return isSupport;
    }
}
