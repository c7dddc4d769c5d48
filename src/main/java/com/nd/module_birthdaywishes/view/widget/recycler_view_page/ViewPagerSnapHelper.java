package com.nd.module_birthdaywishes.view.widget.recycler_view_page;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

/**
 * 像 ViewPager 一样一页一页地滑（一页 pageSize 项），停下时告诉监听现在是第几页
 */
public class ViewPagerSnapHelper extends PagerSnapHelper {
    private final int mPageSize;
    private PageListener mPageListener;
    private int mPage = -1;

    public ViewPagerSnapHelper(int pageSize) {
        mPageSize = Math.max(1, pageSize);
    }

    public void setPageListener(PageListener listener) {
        mPageListener = listener;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE
                        || !(view.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                int position = ((LinearLayoutManager) view.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                int page = position / mPageSize;
                if (position >= 0 && page != mPage) {
                    mPage = page;
                    if (mPageListener != null) {
                        mPageListener.onPageSelector(page);
                    }
                }
            }
        });
    }

    public interface PageListener {
        void onPageSelector(int page);
    }
}
