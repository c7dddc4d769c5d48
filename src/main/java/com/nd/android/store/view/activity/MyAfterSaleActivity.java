/*
 * Shows a paged list of the current user's after-sale records, each paired with its order detail.
 * A load runs in two steps: loadAfterSale fetches 10 records starting at mOffset, then
 * loadOrderInfo fetches the orders for those records' ids and keeps only the records whose order
 * came back. Pull-to-refresh, scrolling to the last item, the first load and a login all enter
 * through loadAfterSale. mbGettingMore keeps loads from overlapping, and finishLoading ends either
 * the pull spinner or the footer, whichever the load began with. mIsDataEnd stops paging once the
 * adapter holds the server's total count.
 */
package com.nd.android.store.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.android.aftersalesdk.AfterSaleConstants;
import com.nd.android.aftersalesdk.AfterSaleServiceFactory;
import com.nd.android.aftersalesdk.bean.aftersale.AfterSaleInfo;
import com.nd.android.aftersalesdk.bean.aftersale.AfterSaleList;
import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.util.EventReporter;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.view.adapter.AfterSaleListAdapter;
import com.nd.android.store.view.bean.AfterSaleListItem;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.order.OrderDetail;
import com.nd.android.storesdk.bean.order.OrderDetailList;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.frame.command.Command;

import java.util.ArrayList;
import java.util.List;

import utils.ListenerUtils.ISocialLoginListener;
import utils.ListenerUtils.SocialLoginListenerUtils;

import widgets.RecyclerView.RecyclerViewExt;

public class MyAfterSaleActivity extends NewStoreBaseActivity implements ISocialLoginListener {
    private Toolbar mToolbar;
    protected RecyclerViewExt mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private View mEmptyView;
    protected AfterSaleListAdapter mAdapter;
    /**
     * Set once the adapter holds as many rows as the server's total count; it blocks further
     * paging until a refresh clears it.
     */
    private boolean mIsDataEnd;
    /**
     * Guard shared by refresh, scrolling, login and both network callbacks: it is true from the
     * start of a load until its last callback, so only one load runs at a time. Every error and
     * empty path resets it; without that, no load could start again.
     */
    protected boolean mbGettingMore = false;
    /**
     * Number of after-sale entries fetched so far, used as the paging offset.
     */
    private int mOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_my_after_sale_activity);
        EventReporter.getInstance().reportEvent(MyAfterSaleActivity.this, "social_shop_MyAfterSale_view");
        iniView();
    }

    private void iniView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.store_menuitem_myaftersale);

        //下拉刷新
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sfl_root);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.store_swiperefresh_circle));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a running page load is refused and its spinner is stopped at
                // once, so the two loads never compete over the adapter and offset.
                if (!mbGettingMore) {
                    loadAfterSale(true);
                } else {
                    finishLoading(true);
                }
            }
        });

        mEmptyView = findViewById(R.id.ll_empty_view);
        mRecyclerView = (RecyclerViewExt) this.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AfterSaleListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        //加载更多
        mRecyclerView.setOnLastItemVisibleListener(new RecyclerViewExt.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Paging runs only when idle and while the server still has unseen records.
                if (!mbGettingMore && !mIsDataEnd) {
                    loadAfterSale(false);
                }
            }
        });
        // The first load goes through the paging path with mOffset 0, so it shows the footer
        // rather than the pull spinner.
        loadAfterSale(false);
        SocialLoginListenerUtils.getInstance().register("store_login_logout_broadcast", this);
    }

    protected void loadAfterSale(final boolean isRefresh) {
        if (!mbGettingMore) {
            // The footer added here is removed by finishLoading(false); a refresh relies instead
            // on the spinner the swipe gesture already shows.
            if (!isRefresh) {
                mAdapter.addDefaultFooterView();
            } else {
                mIsDataEnd = false; // 刷新时设为false
            }
            mbGettingMore = true;
            // Paging offset is the number of after-sale entries fetched so far, for example 20
            // fetched means the next request starts at 20 with page size 10.
            final int start = !isRefresh ? mOffset : 0;
            Command<AfterSaleList> getAfterSaleCommand = new ContextCommand(this) {
                @Override
                public Object perform() throws Exception {
                    return fetchAfterSaleList();
                }

                public AfterSaleList fetchAfterSaleList() throws Exception {
                    // Requests 10 shop2 records for the current user, sorted by status ascending
                    // and then by creation time descending.
                    return AfterSaleServiceFactory.INSTANCE.getAfterSaleService()
                            .getAfterSaleInfo(AfterSaleConstants.BIZ_TYPE.shop2, start, 10,
                                    "status ASC and create_time DESC",
                                    "", String.valueOf(UserAdapterHelper.getCurrentUserUid()));
                }
            };
            postCommand(getAfterSaleCommand, new ActivityCallback<AfterSaleList>(this) {
                @Override
                public void handleResult(final AfterSaleList afterSaleList) {
                    // Results that arrive after the screen has started finishing are dropped, so
                    // no views are touched.
                    if (!MyAfterSaleActivity.this.isFinishing()) {
                        loadOrderInfo(isRefresh, afterSaleList);
                    }
                }

                @Override
                public void handleError(Exception e) {
                    if (!MyAfterSaleActivity.this.isFinishing()) {
                        ToastUtil2.showToast(e, R.string.store_network_unavailable);
                        // Releasing the guard here lets the user retry by pulling or scrolling.
                        mbGettingMore = false;
                        finishLoading(isRefresh);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the login listener registered under the same key in iniView.
        SocialLoginListenerUtils.getInstance().unregister("store_login_logout_broadcast", this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Second step of a load: it takes the after-sale page, fetches the order details for all of
     * its order ids in one call, and pairs each record with its order. A null page or item list
     * ends the load through clearData.
     */
    protected void loadOrderInfo(final boolean isRefresh, final AfterSaleList afterSaleList) {
        if (afterSaleList == null || afterSaleList.getItems() == null) {
            clearData(isRefresh);
            return;
        }
        if (afterSaleList.getItems().isEmpty()) {
            // An empty page ends paging only when the adapter already holds the server total; on
            // refresh the list is emptied and the offset restarts at 0.
            mIsDataEnd = (afterSaleList.getCount() == mAdapter.getCount());
            mbGettingMore = false;
            if (isRefresh) {
                mAdapter.clear();
                mOffset = 0;
            }
            updateEmptyView();
            finishLoading(isRefresh);
            return;
        }
        // One id per record, in page order; duplicate order ids are sent as they come.
        final List<String> orderIds = new ArrayList<>();
        for (AfterSaleInfo info : afterSaleList.getItems()) {
            orderIds.add(info.getOrderId());
        }
        Command<OrderDetailList> commandGetOrdersDetailList = new ContextCommand(this) {
            @Override
            public Object perform() throws Exception {
                return fetchOrderDetails();
            }

            public OrderDetailList fetchOrderDetails() throws Exception {
                return ServiceFactory.INSTANCE.getOrdersService().getOrdersDetailList(orderIds);
            }
        };
        postCommand(commandGetOrdersDetailList, new ActivityCallback<OrderDetailList>(this){

            @Override
            public void handleError(Exception e) {
                if (!MyAfterSaleActivity.this.isFinishing()) {
                    ToastUtil2.showToast(e, R.string.store_network_unavailable);
                    mbGettingMore = false;
                    finishLoading(isRefresh);
                }
            }

            @Override
            public void handleResult(OrderDetailList orders) {
                if (!MyAfterSaleActivity.this.isFinishing()) {
                    // The offset counts after-sale records received, not rows shown, so records
                    // later dropped for lacking an order still move the next page past them; a
                    // refresh that returns 7 records sets it to 7.
                    mOffset = (isRefresh ? 0 : mOffset) + afterSaleList.getItems().size();
                    // With no matching orders, the list is cleared only on refresh.
                    if (orders == null || orders.getItems() == null || orders.getItems().isEmpty()) {
                        clearData(isRefresh);
                        return;
                    }
                    mbGettingMore = false;
                    List<AfterSaleListItem> items = new ArrayList<>();
                    for (AfterSaleInfo item : afterSaleList.getItems()) {
                        // Records whose order is not in the reply are skipped, so a page of 10 may
                        // add fewer than 10 rows.
                        int index = getIndex(item.getOrderId(), orders.getItems());
                        if (index >= 0) {
                            items.add(new AfterSaleListItem(item, orders.getItems().get(index)));
                        }
                    }
                    updateListView(isRefresh, items);
                    // Compared after the new rows are added, so this page counts toward the total.
                    mIsDataEnd = (afterSaleList.getCount() == mAdapter.getCount());
                    finishLoading(isRefresh);
                }
            }
        });
    }

    /**
     * Ends a load that produced no rows: it releases the guard, stops the spinner or footer, and
     * empties the list only on refresh, so a page load that finds nothing keeps what is already
     * shown.
     */
    protected void clearData(boolean isRefresh) {
        mbGettingMore = false;
        finishLoading(isRefresh);
        if (isRefresh) {
            mAdapter.clear(); // 没拿到订单，就不显示售后
        }
        updateEmptyView();
    }

    /**
     * Linear search that returns the first detail whose order id equals orderId, or -1 when none
     * does; for ids ["a", "b"] and orderId "b" it returns 1.
     */
    protected int getIndex(String orderId, List<OrderDetail> orderDetailList) {
        int index = -1;
        for (int i = 0; i < orderDetailList.size(); i++) {
            if (orderDetailList.get(i).getOrderId().equals(orderId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void updateListView(boolean isRefresh, List<AfterSaleListItem> list) {
        if (isRefresh) {
            // A refresh replaces the list; a page load appends to it.
            mAdapter.clear();
        }
        mAdapter.addDataToFooter(list);
        updateEmptyView();
        mAdapter.notifyDataSetChanged();
    }

    private void updateEmptyView() {
        // The empty view shows whenever the adapter is missing or has no rows.
        if (mAdapter != null && mAdapter.getCount() > 0)
            mEmptyView.setVisibility(View.GONE);
        else
            mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes whichever indicator the load started with: the pull spinner for a refresh, or the
     * footer added in loadAfterSale for a page.
     */
    private void finishLoading(boolean isRefresh) {
        if (isRefresh) { // 下拉刷新
            mSwipeRefreshLayout.setRefreshing(false);
        } else { // 加载下一页
            mAdapter.removeDefaultFooterView();
        }
    }

    @Override
    public void onLogin() {
        // Reloads as a refresh, replacing the current list from the first page.
        loadAfterSale(true);
    }

    @Override
    public void onLoginCancel() {

    }
}
