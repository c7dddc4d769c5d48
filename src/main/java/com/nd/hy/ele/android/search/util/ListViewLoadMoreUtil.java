/*
 * Keeps a footer view on a ListView in step with load-more state. The constructor inflates the
 * footer, caches its progress bar and text in a BottomHolder stored as the view's tag, adds it to
 * the list and puts it in the idle state. setBottomState switches visibility and text for each
 * state constant and ignores a repeat of the current state. getLoadState reports the last state
 * set. setBottomClick attaches one listener to the whole footer.
 */
package com.nd.hy.ele.android.search.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * ListView 滚动加载更多
 *
 */
public class ListViewLoadMoreUtil {
    /**
     * 底部view状态
     */
    public static final int BOTTOM_STATE_LOADING = 0;
    /**
     * setBottomState reacts only to these five values. Any other int still becomes loadState, but
     * it changes nothing on screen.
     */
    public static final int BOTTOM_STATE_LOAD_FAIL = 1;//加载失败
    public static final int BOTTOM_STATE_NO_MORE_DATE = 2;
    public static final int BOTTOM_STATE_LOAD_IDLE = 3;
    public static final int BOTTOM_STATE_HIND = 4;

    /**
     * Starts at 3 (idle); the constructor sets it to hidden first, so its setBottomState(IDLE)
     * gives the footer the idle look.
     */
    private  int loadState = 3;

    private LoadFailListener mLoadFailListener;

    private ListView mListView;
    private Context mContext;
    private View mBottomView;
    private int mPageSize;

    /**
     * Holds the two footer children, looked up once and kept as the footer's tag, so state changes
     * don't search the view tree again.
     */
    public class BottomHolder {
        private ProgressBar progressBar;
        private TextView stateTv;
    }

    public ListViewLoadMoreUtil(Context context, ListView listView, int pageSize) {
        mContext = context;
        mListView = listView;
        mPageSize = pageSize;
        mBottomView = LayoutInflater.from(context).inflate(R.layout.ele_search_lv_bottom_loading_layout, null);
        BottomHolder holder = new BottomHolder();
        holder.progressBar = (ProgressBar) mBottomView.findViewById(R.id.loading_processbar);
        holder.stateTv = (TextView) mBottomView.findViewById(R.id.state);
        mBottomView.setTag(holder);
        // On Android versions before 4.4, addFooterView must come before setAdapter, so this
        // object should be built before the list gets its adapter.
        listView.addFooterView(mBottomView);
        loadState = BOTTOM_STATE_HIND;
        setBottomState(BOTTOM_STATE_LOAD_IDLE);

    }

    /**
     * 底部view状态更变
     */
    public void setBottomState(int state) {
        setBottomState(state, mPageSize);
    }

    /**
     * 底部view状态更变
     */
    public void setBottomState(int state, int pageSize) {
        // Repeating the current state is a no-op. For example, a second LOADING call while
        // scrolling doesn't touch the views again.
        if (loadState == state) {
            return;
        } else {
            loadState = state;
        }
        BottomHolder holder = (BottomHolder) mBottomView.getTag();
        switch (state) {
            case BOTTOM_STATE_LOADING:
                mBottomView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.stateTv.setVisibility(View.VISIBLE);
                holder.stateTv.setText(R.string.ele_mysearch_listview_loading);
                break;
            case BOTTOM_STATE_LOAD_FAIL:
                mBottomView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.stateTv.setVisibility(View.VISIBLE);
                holder.stateTv.setText(mContext.getResources().getString(R.string.ele_mysearch_listview_loadfail));
                break;
            case BOTTOM_STATE_NO_MORE_DATE:
                mBottomView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.stateTv.setVisibility(View.VISIBLE);
                holder.stateTv.setText(mContext.getResources().getString(R.string.ele_mysearch_listview_no_more_data));
                break;
            case BOTTOM_STATE_LOAD_IDLE:
                // INVISIBLE keeps the footer's space in the layout, while HIND uses GONE and
                // collapses it. HIND changes only the root, so the children keep whatever
                // visibility the previous state gave them.
                mBottomView.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.stateTv.setVisibility(View.GONE);
                break;
            case BOTTOM_STATE_HIND:
                mBottomView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }


    /**
     * 重新加载的点击回调
     */
    public void setBottomClick(View.OnClickListener listener) {

        // The listener sits on the whole footer, so it fires in every visible state. Callers can
        // check getLoadState to act only after a LOAD_FAIL.
        mBottomView.setOnClickListener(listener);
    }

    /**
     * 获取当前列表的状态
     */
    public int getLoadState() {
        return loadState;
    }

    /**
     * 加载失败回调
     */
    public interface LoadFailListener {
        /**
         * 加载失败
         */
        void onLoadFail();
    }
}
