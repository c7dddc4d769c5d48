/*
 * A ListView that asks a listener for the next page when the user scrolls to the bottom, showing a
 * spinner in a footer while a page loads. It registers itself as its own scroll listener and
 * forwards every scroll event to the listener a caller sets. It uses the scroll state, a loading
 * flag and the item count seen when the load started to decide when to fire onLoadMore again.
 */
package com.nd.module_im.group.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private LayoutInflater inflater;

    private RelativeLayout footerView;

    private ProgressBar progressBar;

    private OnLoadMoreListener loadMoreListener;

    private AbsListView.OnScrollListener scrollListener;

    private int scrollState;

    private boolean loading = false;

    private int lastTotalItemCount;

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = (RelativeLayout) inflater.inflate(R.layout.im_chat_load_more_footer, this, false);
        progressBar = (ProgressBar) footerView.findViewById(R.id.load_more_progressBar);
        // The footer is counted in the totalItemCount passed to onScroll.
        addFooterView(footerView);

        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Keeps the caller's listener for forwarding rather than replacing this view, which init
        // registered as the real listener.
        this.scrollListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (null != scrollListener) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Without a load-more listener, only forwarding happens and the footer is never changed.
        if (null == loadMoreListener) {
            return;
        }

        // A change in the item count means the requested page has arrived.
        if (loading && totalItemCount != lastTotalItemCount) {
            loading = false;
        }

        // If all items are in one page, hide the progress bar.
        if (visibleItemCount == totalItemCount) {
            progressBar.setVisibility(View.GONE);
            return;
        }

        // True once the last row is visible; for example, with 10 rows above, 5 visible and 15 in
        // total, 10 + 5 >= 15.
        boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
        // Requires an active scroll, so a layout pass alone does not start a load; loading is
        // reset once the item count changes, so each new page can fire the next load.
        if (loadMore && !loading && scrollState != SCROLL_STATE_IDLE) {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            lastTotalItemCount = totalItemCount;
            loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            view.invalidateViews();
        }
        // Stored for onScroll, which starts a load only while the list is not idle.
        this.scrollState = scrollState;
        if (null != scrollListener) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Public so a caller can request a page directly. It does not set the loading flag or show the
     * spinner, and it does nothing without a listener.
     */
    public void loadMore() {
        Logger.d("LoadMoreListView", "onLoadMore");
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }


    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
