package com.nd.sdp.star.wallet.module.widget.loadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The bill lists: a list that asks for its next page when its end shows (when loading more is
 * on), with a foot that tells whether more is coming; refreshing is asked by the page.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private XListViewListener mListener;
    private TextView mFooter;
    private boolean mPullLoad;
    private boolean mAutoLoad = true;
    private boolean mLoading;
    private boolean mNoMore;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mFooter = new TextView(context);
        mFooter.setPadding(0, 24, 0, 24);
        mFooter.setGravity(android.view.Gravity.CENTER);
        mFooter.setVisibility(View.GONE);
        addFooterView(mFooter, null, false);
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(XListViewListener listener) {
        mListener = listener;
    }

    /** Whether the list asks for more at its end. */
    public void setPullLoadEnable(boolean enable) {
        mPullLoad = enable;
        mNoMore = false;
        mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
        mFooter.setText(enable ? "..." : "");
    }

    /** Refreshing is asked by the page itself; the list keeps no pull gesture. */
    public void setPullRefreshEnable(boolean enable) {
    }

    /** Whether the end showing asks for more by itself (else a tap on the foot does). */
    public void setAutoLoadEnable(boolean enable) {
        mAutoLoad = enable;
        mFooter.setOnClickListener(enable ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
    }

    /** The time of the last refresh, which the head would show. */
    public void setRefreshTime(String time) {
    }

    public void stopRefresh() {
        mLoading = false;
    }

    public void stopLoadMore() {
        mLoading = false;
    }

    /** Every page is shown: the end asks for nothing more. */
    public void setNoMoreData() {
        mNoMore = true;
        mLoading = false;
        mFooter.setText("");
    }

    private void loadMore() {
        if (mPullLoad && !mNoMore && !mLoading && mListener != null) {
            mLoading = true;
            mListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mAutoLoad && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMore();
        }
    }
}
