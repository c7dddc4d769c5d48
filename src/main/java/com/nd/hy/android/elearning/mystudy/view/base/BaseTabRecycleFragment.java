package com.nd.hy.android.elearning.mystudy.view.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.mystudy.common.OnItemClickListener;
import com.nd.hy.android.elearning.mystudy.view.base.adapter.BaseTabAdapter;
import com.nd.hy.android.elearning.mystudy.widget.stateview.EleMyStudyCommonStateView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * A tab holding a paged list: the cached first page (bindDefer), then the pages the service
 * sends (requestData, page mPageNo of page_Size; totalCount tells how many there are in all).
 * Pulling down asks for the first page again; scrolling to the bottom asks for the next one.
 */
public abstract class BaseTabRecycleFragment<T> extends BaseStudyTabFragment implements OnItemClickListener {

    protected List<T> data = new ArrayList<>();
    protected BaseTabAdapter<T> mAdapter;
    protected int mPageNo = 0;
    protected int page_Size = 10;
    protected int totalCount;
    public boolean isNewUi;

    private EleMyStudyCommonStateView mStateView;
    private SwipeRefreshLayout mSwipeRefresh;
    private boolean mLoading;

    public abstract BaseTabAdapter<T> getBaseTabAdapter();

    public abstract void onTabListItemClick(int position);

    /** Shows the cached data, through getRequestSubscriber(). */
    public abstract void bindDefer();

    /** Asks for page mPageNo, answering through getRequestSubscriber(). */
    public abstract void requestData();

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mystudy_mine_tab_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mStateView = findViewCall(R.id.ele_fl_common_state_learning);
        mSwipeRefresh = findViewCall(R.id.ele_study_learning_swipe);
        RecyclerView list = findViewCall(R.id.ele_study_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);
        mAdapter = getBaseTabAdapter();
        list.setAdapter(mAdapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!mLoading && data.size() < totalCount
                        && layoutManager.findLastVisibleItemPosition() >= data.size() - 1) {
                    mPageNo++;
                    mLoading = true;
                    requestData();
                }
            }
        });
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRefreshData();
            }
        });
        mStateView.showLoading();
        bindDefer();
        mLoading = true;
        requestData();
    }

    @Override
    public void onItemClick(int position) {
        onTabListItemClick(position);
    }

    /** Asks for the first page again. */
    public void requestRefreshData() {
        mPageNo = 0;
        mLoading = true;
        requestData();
    }

    /** A page arrived: the first replaces the list, the others add to it. */
    public Subscriber<List<T>> getRequestSubscriber() {
        return new Subscriber<List<T>>() {
            @Override
            public void onCompleted() {
                mLoading = false;
            }

            @Override
            public void onError(Throwable e) {
                mLoading = false;
                if (mPageNo > 0) {
                    mPageNo--;
                }
                mSwipeRefresh.setRefreshing(false);
                if (data.isEmpty()) {
                    mStateView.showLoadFail();
                } else {
                    showSnackBar(e);
                }
            }

            @Override
            public void onNext(List<T> page) {
                mSwipeRefresh.setRefreshing(false);
                if (mPageNo == 0) {
                    data.clear();
                }
                if (page != null) {
                    data.addAll(page);
                }
                mAdapter.setHasMore(data.size() < totalCount);
                mAdapter.notifyDataSetChanged();
                if (data.isEmpty()) {
                    mStateView.showEmpty();
                } else {
                    mStateView.showContent();
                }
            }
        };
    }
}
