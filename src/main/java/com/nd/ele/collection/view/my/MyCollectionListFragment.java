/*
 * Screen that lists the user's collections in a RecyclerView with pull-to-refresh and load-more.
 * It creates a MyCollectionListPresenter and acts as its view, while MyCollectionListIntermediary
 * holds the rows and the header/footer adapter shows them. The refresh gesture, load-more and the
 * sticky "refresh_collection_list" event all lead back to the presenter. The presenter calls the
 * add, indicator, error and empty methods here to update the list and the loading or tip overlay.
 */
package com.nd.ele.collection.view.my;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.collection.data.CollectionInfo;
import com.nd.ele.collection.view.base.BaseFragment;
import com.nd.ele.android.schedulers.SchedulerProvider;
import com.nd.ele.collection.view.widget.CollectionSimpleHeader;
import com.nd.ele.collection.view.widget.LoadingAndTipView;
import com.nd.hy.android.elearning.mystudy.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.barrier.main.vp.widget.SwipeRefreshLayoutPlus;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;

import java.util.List;

public class MyCollectionListFragment extends BaseFragment implements MyCollectionListContract.View {

    private RecyclerView mRecyclerView;
    private MyCollectionListIntermediary mIntermediary;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewAdapter;
    private LoadingAndTipView mLoadingAndTipView;
    private View mViewLoadingMore;
    private MyCollectionListContract.Presenter mPresenter;
    private SwipeRefreshLayoutPlus mSwipeRefreshLayout;
    private CollectionSimpleHeader mSimpleHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops any sticky refresh event posted before this screen existed, because the
        // presenter's start() already does the first load.
        EventBus.clearStickyEvents("refresh_collection_list");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_collect_my_list_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // The views must be built before the presenter starts, because start() may call back into
        // the adapter and indicator methods at once.
        initView();
        intiPresenter();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the presenter's subscriptions when the screen stops, so callbacks do not arrive at
        // a hidden view.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    private void intiPresenter() {
        mPresenter = new MyCollectionListPresenter(getCollectionService(), this, SchedulerProvider.getInstance());
        mPresenter.start();
    }

    private void initView() {

        mSimpleHeader = findView(R.id.sh_header);
        mSwipeRefreshLayout = findView(R.id.srl_my_list);
        mRecyclerView = findView(R.id.rv_my_list);
        mLoadingAndTipView = findView(R.id.view_loading_and_tip);

        mSimpleHeader.bindBackAction(getActivity());
        mSimpleHeader.setCenterText(R.string.ele_my_collect);

        //init listView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mIntermediary = new MyCollectionListIntermediary(getContext());
        mRecyclerViewAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, mIntermediary);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        //init footer view
        mViewLoadingMore = mInflater.inflate(R.layout.ele_collect_loading_more, null);
        mViewLoadingMore.setVisibility(View.INVISIBLE);
        mRecyclerViewAdapter.addFooter(mViewLoadingMore);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ele_collect_color14, R.color
                .ele_collect_color17);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.onRefreshing();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new SwipeRefreshLayoutPlus.OnLoadMoreListener() {
            @Override
            public void onLoadingMore() {
                // The current row count is passed as the offset, so with 20 rows loaded the next
                // page starts at 20.
                mPresenter.onLoadingMore(mIntermediary.getItemCount());
            }
        });

    }

    @Override
    public void addCollectionListAndClearOld(List<CollectionInfo> collectionInfoList) {
        if (collectionInfoList != null) {
            mIntermediary.clearData();
            mIntermediary.addData(collectionInfoList);
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addCollectionList(List<CollectionInfo> collectionInfoList) {
        if (collectionInfoList != null) {
            mIntermediary.addData(collectionInfoList);
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void setLoadingMoreIndicator(boolean active) {
        mSwipeRefreshLayout.setLoadingMore(active);
        // Pull-to-refresh is turned off while a page is loading, so a refresh and a load-more
        // cannot run together.
        mSwipeRefreshLayout.setEnabled(!active);
        mViewLoadingMore.setVisibility(!active ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Turning the indicator off also stops any refresh spinner or load-more footer still
        // showing, whichever request finished.
        if (active) {
            mLoadingAndTipView.showLoadingView();
        } else {

            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            if (mSwipeRefreshLayout.isLoadingMore()) {
                setLoadingMoreIndicator(false);
            }

            mLoadingAndTipView.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(int msgId) {
        showErrorIndicator(getString(msgId));
    }

    @Override
    public void showEmptyView(String msg) {
        mLoadingAndTipView.showTipView(R.drawable.ele_collect_ic_empty, msg,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.start();
                    }
                });
    }

    @Override
    public void showEmptyView(int msgId) {
        showEmptyView(getString(msgId));
    }


    @Override
    public void showErrorIndicator(String msg) {
        // When rows are already shown, a toast reports the error and keeps the list. With no rows,
        // the full tip view replaces the list and offers a retry.
        if (mIntermediary != null && mIntermediary.getItemCount() > 0) {
            showMessage(msg);
        } else {
            mLoadingAndTipView.showTipView(R.drawable.ele_collect_ic_empty,
                    msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.start();
                        }
                    });
        }
    }

    @ReceiveEvents(name = "refresh_collection_list")
    public void onRefreshCollectionListEvent() {
        // Clearing the sticky event first stops it from being delivered again, which would repeat
        // the refresh.
        EventBus.clearStickyEvents("refresh_collection_list");
        mPresenter.onRefreshing();
    }
}
