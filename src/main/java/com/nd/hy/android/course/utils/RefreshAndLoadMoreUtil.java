/*
 * Drives a paged list from two subclass-supplied sources, a local query and a network request with
 * offset and limit. It keeps the list, the load-more footer, an optional SwipeRefreshLayout and an
 * optional CommonStateView in step with them. query, requestRefresh and footer-triggered load-more
 * all go through observable. That method fetches on the io scheduler, reads the total and converts
 * the result on the main thread, then hands the items to updateQuery. The flags isNetworking,
 * isQuerying and isLoadSuccess are shared by these paths and decide whether a result replaces the
 * list and whether a failure page shows. Set the refresh and state views before the first request
 * so its outcome reaches them.
 */
package com.nd.hy.android.course.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.nd.hy.android.lesson.adapter.LoadMoreIntermediary;
import com.nd.hy.android.elearning.mystudy.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.lesson.core.views.widget.CommonStateView;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 刷新和加载更多的辅助类
 */
public abstract class RefreshAndLoadMoreUtil<ObservableT, ObservableE> {
    //上下文
    private Context mContext;

    //列表
    private RecyclerView mRecyclerView;

    //列表帮助类加载更多
    private RecyclerViewLoadMoreUtil mRvLoadMoreUtil;

    //布局管理
    private RecyclerView.LayoutManager mLayoutManager;

    //中介者
    private LoadMoreIntermediary mLoadMoreIntermediary;

    //刷新控件
    private SwipeRefreshLayout mSwipeRefreshLayout;

    //通用布局
    private CommonStateView mCommonStateView;

    private int mLimit;

    /**
     * Latest total from getTotal; once the held item count reaches it the footer shows no more
     * data.
     */
    private int mTotal;

    //刷新次数，用于丢弃刷新前发起的加载更多结果
    private int mRefreshCount;

    //是否请求数据了
    private boolean isNetworking;

    //是否已经加载成功
    private boolean isLoadSuccess;

    //是否正在查询本地中
    private boolean isQuerying;

    /**
     * Built from the given layout manager and intermediary; this is the adapter installed on the
     * RecyclerView and the one notified after each update.
     */
    private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;

    public RefreshAndLoadMoreUtil(Context context, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, LoadMoreIntermediary loadMoreIntermediary, int limit) {
        mContext = context;
        mRecyclerView = recyclerView;
        mLayoutManager = layoutManager;
        mLoadMoreIntermediary = loadMoreIntermediary;

        mLimit = limit;

        mRecyclerViewHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mLoadMoreIntermediary);

        // The footer helper is created before the adapter is installed, so its footer is already
        // registered; its load-more callback is routed to requestLoadMore.
        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(context, mRecyclerView, mRecyclerViewHeaderFooterAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerViewHeaderFooterAdapter);
        mRvLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestLoadMore();
            }
        });
    }


    /**
     * 设置刷新View
     *
     * @param swipeRefreshLayout
     */
    public void setRefreshView(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;

        if (mSwipeRefreshLayout != null) {

            //刷新
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The full-page loading view is shown only while nothing has loaded yet; once
                    // data is on screen, only the refresh spinner indicates progress.
                    if (!isLoadSuccess) {
                        showLoading();
                    }
                    requestRefresh();
                }
            });
        }

    }

    /**
     * 设置通用状态View，一样主要用于上来的时候展示加载，空页面和加载失败一样显示。
     *
     * @param commonStateView
     */
    public void setCommonStateView(CommonStateView commonStateView) {
        mCommonStateView = commonStateView;
    }

    /**
     * Loads the local source; its result replaces the list only until some load has succeeded, so
     * afterwards it cannot overwrite network data.
     */
    public void query() {
        isQuerying = true;
        observable(getQueyObservable(), false, 0);
    }

    public void requestRefresh() {
        // Bumping the counter makes any load-more still in flight discard its result when it
        // arrives.
        mRefreshCount++;
        requestData(0);
    }

    private void requestLoadMore() {
        // The offset is the number of items already held, so with 20 items the next page starts at
        // 20.
        requestData(mLoadMoreIntermediary.getItemCount());
    }

    private void requestData(int offset) {
        isNetworking = true;
        observable(getRequestObservable(offset, mLimit), true, offset);
    }

    private void observable(Observable<ObservableT> obsevable, final boolean isNetwork, final int offset) {
        final int refreshCount = mRefreshCount;
        // Because observeOn comes before map, only the source subscription runs on the io
        // scheduler; getTotal, mapObservableT and the handlers below run on the main thread, where
        // the shared fields are read and written.
        obsevable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<ObservableT, ObservableE>() {
                    @Override
                    public ObservableE call(ObservableT observableT) {
                        // A local result sets the total only before the first success, so a late
                        // local query does not replace a total taken from the network.
                        if (isNetwork || !isLoadSuccess) {
                            mTotal = getTotal(observableT);
                        }
                        return mapObservableT(observableT);
                    }
                })
                .subscribe(new Action1<ObservableE>() {
                    @Override
                    public void call(ObservableE observableE) {
                        // Drops a load-more result if a refresh began after it was requested:
                        // captured count 1, current count 2, offset 20, so that page is ignored.
                        // Results with offset 0 are always applied.
                        if (offset != 0 && refreshCount != mRefreshCount) {
                            return;
                        }
                        overObservable(isNetwork);
                        if (isNetwork) {
                            if (offset != 0) {
                                updateQuery(observableE, isNetwork, true);
                            } else {
                                updateQuery(observableE, isNetwork, false);
                            }
                            // Only network outcomes stop the refresh spinner; a local query leaves
                            // it as it is.
                            setRefreshing(false);
                        } else {
                            updateQuery(observableE, isNetwork, false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        overObservable(isNetwork);
                        if (!isLoadSuccess) {
                            // The failure page appears only if nothing has loaded yet and neither
                            // the network nor the local request is still running, so one source
                            // failing while the other is pending shows nothing.
                            if (!isNetworking && !isQuerying) {
                                showLoadFail();
                            }
                        }
                        if (isNetwork) {
                            // A failed load-more turns the footer to LOAD_FAIL, which makes a tap
                            // on it retry.
                            if (mRvLoadMoreUtil.getLoadState() == RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOADING) {
                                mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
                            }
                            setRefreshing(false);

                        }
                    }
                });
    }

    private void updateQuery(ObservableE observableE, boolean isNetwork, boolean isLoadMore) {
        // A null result or a null item list changes nothing: no notify and no footer update.
        if (observableE != null) {
            List items = this.getItems(observableE);
            if (items != null) {
                if (isLoadMore) {
                    mLoadMoreIntermediary.addItems(items);
                } else {
                    // Without load-more, any network result replaces the list, but a local result
                    // does so only while no load has succeeded; otherwise its items are dropped,
                    // though the footer is still recomputed below.
                    if (isNetwork || !isLoadSuccess) {
                        mLoadMoreIntermediary.setItems(items);
                        if (mLoadMoreIntermediary.getItemCount() == 0) {
                            showEmpty();
                        } else {
                            showContent();
                        }
                    }
                }

                if (!isLoadSuccess) isLoadSuccess = true;
                mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
                // With total 45 and limit 20, the list holds 20, then 40 items with the footer
                // idle, then 45 with no more data. An empty first result with total 0 shows the
                // empty page and no more data.
                if (mLoadMoreIntermediary.getItemCount() >= mTotal) {
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
                } else {
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                }
            }
        }
    }

    private void overObservable(boolean isNetwork) {
        if (isNetwork) {
            isNetworking = false;
        } else {
            isQuerying = false;
        }
    }

    /**
     * 设置刷新状态
     *
     * @param isRefreshing
     */
    private void setRefreshing(boolean isRefreshing) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(isRefreshing);
        }
    }

    private void showLoading() {
        if (mCommonStateView != null) {
            mCommonStateView.showLoading();
        }
    }

    private void showEmpty() {
        if (mCommonStateView != null) {
            mCommonStateView.showEmpty();
        }
    }

    private void showLoadFail() {
        if (mCommonStateView != null) {
            mCommonStateView.showLoadFail();
        }
    }

    private void showContent() {
        if (mCommonStateView != null) {
            mCommonStateView.showContent();
        }
    }

    /**
     * 获取查询Observable观察者
     *
     * @return
     */
    public abstract Observable<ObservableT> getQueyObservable();

    /**
     * 获取网络请求Observable观察者
     *
     * @return
     */
    public abstract Observable<ObservableT> getRequestObservable(int offset, int limit);

    /**
     * 获取总数
     *
     * @param t
     * @return
     */
    public abstract int getTotal(ObservableT t);

    /**
     * 转换数据
     *
     * @param t
     */
    public abstract ObservableE mapObservableT(ObservableT t);

    /**
     * 获取数据集
     *
     * @param e
     * @return
     */
    public abstract List getItems(ObservableE e);
}
