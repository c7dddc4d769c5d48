/*
 * Binds a paged list to a RecyclerView with pull-to-refresh, a load-more footer and an optional
 * state view, leaving the data sources and result parsing to a subclass through five abstract
 * methods. The constructor wraps the LoadMoreIntermediary in a header/footer adapter and routes
 * the footer's load-more callback to requestLoadMore. query() reads the local source, and
 * requestRefresh and requestLoadMore read the network source. All three pass through observable(),
 * which computes the total, maps the result and hands it to updateQuery to replace or append items
 * and set the footer state. The flags isNetworking, isQuerying and isLoadSuccess are shared by
 * these callbacks and decide which results may replace the list and when a failure is shown.
 */
package com.nd.hy.android.lesson.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
 * 上拉刷新，查询 View 绑定 List&lt;IIntermediary&gt;工具类
 */
public abstract class RefreshAndLoadMoreUtil<ObservableT, ObservableE> {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Total count reported by the source; updateQuery compares the item count with it to decide
     * whether more pages exist.
     */
    private int mTotal;//　获取数据的总数
    /**
     * Page size; it also divides the item count in requestLoadMore, so it must not be zero.
     */
    private int mLimit;// 每页显示的条数

    private CommonStateView mCommonStateView;

    private RecyclerView.LayoutManager mLayoutManager;
    private LoadMoreIntermediary mLoadMoreIntermediary; //必须把Header和Footer排除在外
    private RecyclerViewLoadMoreUtil mRvLoadMoreUtil;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;
    private boolean isNetworking;// 用来区分是否请求返回
    private boolean isQuerying;// 用来区分是否请求返回
    /**
     * Becomes true after the first updateQuery and never goes back; after that, local query
     * results no longer replace the list or the total.
     */
    private boolean isLoadSuccess;// 用来区分是否加载成功，用来区分刷新或者加载更多，只使用配置刷新效果

    public RefreshAndLoadMoreUtil(Context context, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager,
              LoadMoreIntermediary loadMoreIntermediary, int limit) {
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        this.mLayoutManager = layoutManager;
        this.mLoadMoreIntermediary = loadMoreIntermediary;
        this.mLimit = limit;
        // The adapter must exist before RecyclerViewLoadMoreUtil, whose constructor adds its
        // footer to it.
        mRecyclerViewHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mLoadMoreIntermediary);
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
     * 添加头部视图
     *
     * @param header 头部视图
     */
    public void addHeader(View header) {
        if (mRecyclerViewHeaderFooterAdapter != null) {
            mRecyclerViewHeaderFooterAdapter.addHeader(header);
        }
    }

    /**
     * 添加尾部视图
     *
     * @param footer 尾部视图
     */
    public void addFooter(View footer) {
        if (mRecyclerViewHeaderFooterAdapter != null) {
            mRecyclerViewHeaderFooterAdapter.addFooter(footer);
        }
    }

    /**
     * 设置下拉刷新控件并监听刷新事件
     *
     * @param swipeRefreshLayout 刷新控件
     */
    public void setRefreshView(SwipeRefreshLayout swipeRefreshLayout) {
        this.mSwipeRefreshLayout = swipeRefreshLayout;
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The full-screen loading view is shown only before anything has loaded, so a
                    // refresh over existing content keeps the list visible.
                    if (!isLoadSuccess) {
                        showLoading();
                    }
                    requestRefresh();
                }
            });

        }
    }

    /**
     * 设置状态界面
     *
     * @param commonStateView 状态界面
     */
    public void setCommonStateView(CommonStateView commonStateView) {
        this.mCommonStateView = commonStateView;
    }

    /**
     * 重写用来获取请求的
     *
     * @param offset 偏移量
     * @param limit  限制条数
     * @return request observable集合
     */
    public abstract Observable<ObservableT> getRequestObservable(int offset, int limit);

    /**
     * 重写用来获取查询的
     *
     * @return query observable集合
     */
    public abstract Observable<ObservableT> getQueyObservable();

    /**
     * 重写 Observable<ObservableT> 转换 ObservableE
     *
     * @param observableT 需要转换的对象
     * @return 装载T对象的结果
     */
    public abstract ObservableE mapObservableT(ObservableT observableT);

    /**
     * 重写获取数据总数
     *
     * @param observableT 装载T对象的结果
     * @return 数据总数
     */
    public abstract int getTotal(ObservableT observableT);

    /**
     * 重写获取列表数据
     *
     * @param observableE 装载T对象的结果
     * @return 用于适配器包装List<IIntermediary>
     */
    public abstract List getItems(ObservableE observableE);

    /**
     * 查询数据
     */
    public void query() {
        isQuerying = true;
        observable(getQueyObservable(), false, 0);
    }

    /**
     * 下拉刷新请求
     */
    public void requestRefresh() {
        requestData(0);
    }

    /**
     * 加载数据是否成功
     *
     * @return 加载数据是否成功
     */
    public boolean isLoadSuccess() {
        return isLoadSuccess;
    }

    /**
     * 加载更多请求
     */
    private void requestLoadMore() {
        // The value passed is a page index, not an item offset: 25 items with a limit of 10 gives
        // 25 / 10 = 2.
        requestData(mLoadMoreIntermediary.getItemCount() / mLimit);
    }

    /**
     * 请求数据
     *
     * @param offset 偏移量
     */
    private void requestData(int offset) {
        isNetworking = true;
        observable(getRequestObservable(offset, mLimit), true, offset);
    }

    /**
     * 请求 Observable 封装
     *
     * @param obsevable 数据来源
     * @param isNetwork 是否为网络请求
     * @param offset    偏移量
     */
    private void observable(Observable<ObservableT> obsevable, final boolean isNetwork, final int offset) {
        // Subscription work runs on the io scheduler, but map comes after observeOn, so getTotal
        // and mapObservableT run on the main thread along with the callbacks.
        obsevable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<ObservableT, ObservableE>() {
                    @Override
                    public ObservableE call(ObservableT observableT) {
                        // A local result sets the total only until the first load succeeds, so a
                        // later query result does not override a network total.
                        if (isNetwork || !isLoadSuccess) {
                            mTotal = getTotal(observableT);
                        }
                        return mapObservableT(observableT);
                    }
                })
                .subscribe(new Action1<ObservableE>() {
                    @Override
                    public void call(ObservableE observableE) {
                        overObservable(isNetwork);
                        if (isNetwork) {
                            // Only a non-zero offset appends; offset 0 replaces the list, which
                            // includes a load-more while fewer than mLimit items are held, since 9
                            // / 10 is 0.
                            if (offset != 0) {
                                updateQuery(observableE, isNetwork, true);
                            } else {
                                updateQuery(observableE, isNetwork, false);
                            }
                            setRefreshing(false);
                        } else {
                            updateQuery(observableE, isNetwork, false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // The flag for this source is cleared first, so the check below sees only
                        // the other source still in flight; the full failure view appears only
                        // when nothing has loaded and no other request could still fill the list.
                        overObservable(isNetwork);
                        if (!isLoadSuccess && !isNetworking && !isQuerying) {
                            showLoadFail();
                        }
                        if (isNetwork) {
                            // Moving a loading footer to LOAD_FAIL is what lets a tap on the
                            // footer retry the page.
                            if (mRvLoadMoreUtil.getLoadState() == RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOADING) {
                                mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
                            }
                            setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 更新数据
     *
     * @param observableE 列表
     * @param isNetwork   是否为网络请求
     * @param isLoadMore  是否为加载更多
     */
    private void updateQuery(ObservableE observableE, boolean isNetwork, boolean isLoadMore) {
        // A null result or item list leaves the items and footer untouched, but still marks the
        // load as successful below.
        if (observableE != null) {
            List items = getItems(observableE);
            if (items != null) {
                if (isLoadMore) {
                    mLoadMoreIntermediary.addItems(items);
                } else {
                    // Local results replace the list only before the first success; network
                    // refreshes always replace it.
                    if (isNetwork || !isLoadSuccess) {
                        mLoadMoreIntermediary.setItems(items);
                        if (mLoadMoreIntermediary.getItemCount() == 0) {//没有任何数据
                            showEmpty();
                        } else {
                            showContent();
                        }
                    }
                }
                mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
                // E.g. with a total of 25, 20 items leaves the footer idle for another page and 25
                // shows no more data; an empty list with total 0 also shows no more data.
                if (mLoadMoreIntermediary.getItemCount() >= mTotal) {//没有更多内容
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
                } else {
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                }
            }
        }
        if (!isLoadSuccess) {//成功加载一次后，isLoadSuccess 一直为true
            isLoadSuccess = true;
        }
    }

    /**
     * 请求结束
     *
     * @param isNetwork 是否为网络请求
     */
    private void overObservable(boolean isNetwork) {
        if (isNetwork) {
            isNetworking = false;
        } else {
            isQuerying = false;
        }
    }

    private void setRefreshing(boolean refreshing) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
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

}
