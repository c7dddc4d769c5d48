/*
 * Manages a ListView footer that shows the paging state: loading with a spinner, load failure, no
 * more data, an invisible placeholder, or fully hidden. The constructor inflates the footer, keeps
 * its progress bar and text view in a BottomHolder stored as the view's tag, and adds the footer
 * to the list. Callers then move it between states with setBottomState and may attach a tap
 * handler with setBottomClick. It starts no loads itself; the caller decides when to load and sets
 * the matching state.
 */
package com.nd.hy.android.elearning.mystudy.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * @desc : listview底部滚动条的公用类
 */
public class ListViewLoadMoreUtil {
    private Context mContext;
    private ListView mListView;
    /**
     * Defaults to 10 when the two-argument constructor is used.
     */
    private int mPageSize;// 每页展示的数目

    /**
     * ListView底部状态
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
     * Holds the last applied state; setBottomState compares against it and redraws only when the
     * state changes.
     */
    private int loadState = BOTTOM_STATE_LOAD_IDLE;

    private View mBottomView;
    private LoadFailListener mLoadFailListener;


    public ListViewLoadMoreUtil(Context context, ListView listView){
        this(context,listView,10);
    }
    /**
     * 添加底部
     * @param context
     * @param listView
     */
    public ListViewLoadMoreUtil(Context context,ListView listView,int pageSize){
        mContext = context;
        mListView = listView;
        mPageSize = pageSize;
        mBottomView = LayoutInflater.from(context).inflate(R.layout.ele_mystudy_lv_bottom_loading_layout,null);
        BottomHolder bottomHolder = new BottomHolder();
        bottomHolder.progressBar = (ProgressBar) mBottomView.findViewById(R.id.loading_processbar);
        bottomHolder.stateTv = (TextView) mBottomView.findViewById(R.id.state);
        mBottomView.setTag(bottomHolder);
        listView.addFooterView(mBottomView);
        // The field starts as IDLE, so without first forcing it to HIND the next call would see no
        // change and leave the newly inflated footer unstyled.
        loadState = BOTTOM_STATE_HIND;
        setBottomState(BOTTOM_STATE_LOAD_IDLE);
    }

    /**
     * 设置底部状态
     */
    public void setBottomState(int state) {
        setBottomState(state, mPageSize);
    }

    public void setBottomState(int state, int pageSize) {
        // Setting the current state again does nothing, so repeated calls while loading don't
        // reset the text.
        if (loadState != state) {
            loadState = state;
            BottomHolder holder = (BottomHolder) mBottomView.getTag();
            switch (state) {
                case BOTTOM_STATE_LOADING:
                    mBottomView.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.stateTv.setVisibility(View.VISIBLE);
                    holder.stateTv.setText(R.string.ele_mystudy_listview_loading);
                    break;

                case BOTTOM_STATE_LOAD_FAIL:
                    mBottomView.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.stateTv.setVisibility(View.VISIBLE);
                    holder.stateTv.setText(mContext.getResources().getString(R.string.ele_mystudy_listview_loadfail));
                    break;

                case BOTTOM_STATE_NO_MORE_DATE:
                    mBottomView.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.stateTv.setVisibility(View.VISIBLE);
                    holder.stateTv.setText(mContext.getResources().getString(R.string.ele_mystudy_listview_no_more_data));
                    break;

                case BOTTOM_STATE_LOAD_IDLE:
                    // INVISIBLE keeps the footer's height in the list, while HIND uses GONE and
                    // collapses it; HIND leaves the children's visibility as it was.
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
    }

    public void setBottomClick(View.OnClickListener listener){
        mBottomView.setOnClickListener(listener);
    }

    public void setLoadFailListener(LoadFailListener loadFailListener) {
        this.mLoadFailListener = loadFailListener;
    }

    public interface LoadFailListener {
        void onLoadFail();
    }

    public int getLoadState() {
        return loadState;
    }

    public class BottomHolder {
        private ProgressBar progressBar;
        private TextView stateTv;
    }
}
