/*
 * Shows one tab of a paged order list, filtered by the status type given to getInstance, in a
 * pull-to-refresh RecyclerView. The first time the tab is visible and its views exist, page one
 * loads through a cache-then-server retrieve after a short delay. Pull-to-refresh and scrolling to
 * the last item then fetch pages of PAGE_SIZE from the orders service, and the mbGettingMore flag
 * keeps those loads from overlapping. Row actions such as delete and confirm receipt are broadcast
 * as OrderListUpdateEvent, and each tab's own receiver patches its adapter in its own way. Payment
 * runs through PayManager once a channel is picked in PayChannelDialog, and its outcome opens
 * PayResultActivity.
 */
package com.nd.android.store.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.paylog.PayManager;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.EventReporter;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.businiss.StoreBusManager;
import com.nd.android.store.businiss.UserInfoManager;
import com.nd.android.store.communication.eventBus.OrderListUpdateEvent;
import com.nd.android.store.communication.listener.DataRetrieveErrorListener;
import com.nd.android.store.view.activity.CommentActivity;
import com.nd.android.store.view.activity.OrderCommentsListActivity;
import com.nd.android.store.view.activity.OrderListActivity;
import com.nd.android.store.view.activity.PayResultActivity;
import com.nd.android.store.view.activity.PreviewFlowActivity;
import com.nd.android.store.view.adapter.OrderListAdapter;
import com.nd.android.store.view.base.StoreBaseFragment;
import com.nd.android.store.view.dialog.PayChannelDialog;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.android.storesdk.bean.order.OrderSummaryList;
import com.nd.android.storesdk.dao.bean.OrderPostFailBean;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.AfWebViewUtils;

import widgets.RecyclerView.RecyclerViewExt;

/**
 * Serves as the PayChannelDialog listener, so a chosen channel starts payment of the order picked
 * in onGoPay2.
 */
public class OrdersFragment extends StoreBaseFragment implements PayChannelDialog.OnPayChannelSelectedListener {

    /**
     * Argument key under which getInstance stores the tab type for onCreate to read back.
     */
    private static final String ORDER_STATUS = "ORDER_STATUS";

    protected RecyclerViewExt mRecyclerView;
    protected OrderListAdapter mAdapter;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private View mEmptyView;

    /**
     * Query filter passed to the orders service, set by the initXxxReceiver method chosen for this
     * tab (empty string for all orders) and cleared in onDestroy.
     */
    protected String mFilter;
    /**
     * mIsVisibleToUser, mIsInited and mIsDataGot together gate the first load so it runs once: at
     * the end of init if the tab is already visible, or later in setUserVisibleHint once the views
     * exist.
     */
    private boolean mIsVisibleToUser;
    private boolean mIsInited;
    private boolean mIsDataGot;
    /**
     * Set when the adapter holds as many orders as the server's total count; reset to false at the
     * start of every refresh.
     */
    private boolean mIsDataEnd;
    /**
     * Chooses the success or failure screen in toPayResultActivity.
     */
    private boolean mIsPaySuccess;
    /**
     * Used both to delay the cache load by 300 ms and as the handler on which the retrieve
     * listener's callbacks are delivered.
     */
    private Handler mHandler = new Handler();
    /**
     * Tab-specific update receiver, built once by initType and unregistered in onDestroy.
     */
    protected EventReceiver mReceiver;

    protected PayManager mPayUtil;
    /**
     * Order from the last onGoPay2 click; onPaySuccess reads it to decide which update event to
     * post.
     */
    protected OrderSummary mSelectedOrderSummary;

    /**
     * Page length for every request, e.g. a scroll load with 10 orders shown asks for offset 10,
     * size 10.
     */
    private static final int PAGE_SIZE = 10;

    private PayChannelDialog payChannelSelectDialog;

    private View mRootView;

    private int mType;
    /**
     * Static, so it is shared by every instance; each getInstance call replaces it, and all tabs
     * consult the callback passed last.
     */
    private static OrderListActivity.ActivityCallBack mActivityCallBack;


    /**
     * Receives payment results on the pay-result key; it is registered only through
     * registerPayresultEvent but always unregistered in onDestroy.
     */
    private EventReceiver mEventReceiver = new EventReceiver() {
        @Override
        public void onEvent(String eventType, Object data) {

            // The payload on this key is cast to MapScriptable, so posters must send that type.
            handlePayResult(eventType, (MapScriptable) data);
        }

        public void handlePayResult(String eventType, MapScriptable data){

            // Results are dropped while the activity reports they should not be handled;
            // onItemClick turns that off.
            if (!mActivityCallBack.shouldHandlePayResult()) {
                return ;
            }

            // Every registered tab gets the same event, so only the tab whose type matches the
            // activity's current fragment forwards it, and PayManager sees each result once.
            if (mType != mActivityCallBack.getCurrentFragmentType()) {
                return;
            }

            // PayManager reports the outcome through the PayCallback set in initPay.
            mPayUtil.onPayEvent(data);


        }
    };


    /**
     * Stores the type in the argument bundle, read back in onCreate, and the callback in the
     * shared static field.
     */
    public static OrdersFragment getInstance(int type, OrderListActivity.ActivityCallBack activityCallBack) {
        OrdersFragment fragment = new OrdersFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ORDER_STATUS, type);
        fragment.setArguments(bundle);
        mActivityCallBack = activityCallBack;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mType must be known before onCreateView, because init passes it to initType.
        mType = getArguments().getInt(ORDER_STATUS);
    }

    /**
     * Hooks mEventReceiver to the pay-result key; a caller must invoke this for the tab to react
     * to payment results.
     */
    public void registerPayresultEvent(){
        EventBus.registerReceiver(mEventReceiver, "social_shop_eventbus_key_payresult");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view built on first creation is reused, so adapter, data and receivers survive view
        // recreation; it is detached from its old parent first because a View can have only one
        // parent.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }else{
            // init runs only here, on the first inflation, so adapters, receivers and the dialog
            // are created once per fragment.
            mRootView = inflater.inflate(R.layout.store_orders_fragment, null);
            init(mRootView);
        }

        return mRootView;
    }

    /**
     * Maps tab type 0 to 3 onto a filter and receiver, and unknown types fall back to the
     * all-orders setup; the receiver is then registered under the event class's simple name, the
     * same key every poster in this class uses.
     */
    private void initType(int type) {
        switch (type) {
            case 0:
                initAllReceiver();
                break;
            case 1:
                initWaitPayReceiver();
                break;
            case 2:
                initWaitRecvReceiver();
                break;
            case 3:
                initHasRecvReceiver();
                break;
            default:
                initAllReceiver();
                break;
        }

        EventBus.registerReceiver(mReceiver, OrderListUpdateEvent.class.getSimpleName());
    }

    /**
     * All-orders tab: no filter, and each update event goes to applyOrderUpdate, which decides how
     * to change the row; the receiver is only built when none exists, so a repeated call keeps the
     * first one.
     */
    protected void initAllReceiver() {
        mFilter = "";
        if (mReceiver == null) {
            mReceiver = new EventReceiver<Object>() {
                @Override
                public void onEvent(String eventType, Object data) {
                    if (data instanceof OrderListUpdateEvent) {
                        if (OrdersFragment.this.mAdapter != null) {
                            OrdersFragment.this.mAdapter.applyOrderUpdate((OrderListUpdateEvent) data);
                        }
                    }
                }
            };
        }
    }

    protected void initWaitPayReceiver() {
        // This tab removes the order named by any update event, whatever its event type.
        mFilter = "status eq 0";
        if (mReceiver == null) {
            mReceiver = new EventReceiver<Object>() {
                @Override
                public void onEvent(String eventType, Object event) {
                    if (event instanceof OrderListUpdateEvent) {
                        if (OrdersFragment.this.mAdapter != null) {
                            OrderListUpdateEvent orderListEvent = (OrderListUpdateEvent) event;
                            OrderSummary removedOrderSummary = OrdersFragment.this.mAdapter
                                    .removeOrder(orderListEvent.getOrderId());
                            if (removedOrderSummary != null) {
                                // The empty view is refreshed only when an order was actually
                                // removed from this list.
                                updateEmptyView();
                            }
                        }
                    }
                }
            };
        }
    }

    /**
     * Type 3 prepends the OrderSummary carried in the event tag, type 6 marks goods as commented,
     * and any other type removes the order by id, updating the empty view only if a row went away.
     */
    protected void initWaitRecvReceiver() {
        mFilter = "status eq 2";
        if (mReceiver == null) {
            mReceiver = new EventReceiver<Object>() {
                @Override
                public void onEvent(String eventType, Object data) {
                    if (data instanceof OrderListUpdateEvent) {
                        if (OrdersFragment.this.mAdapter != null) {
                            OrderListUpdateEvent event = (OrderListUpdateEvent) data;
                            if (event.getEventType() == 3) {
                                OrdersFragment.this.mAdapter.prependOrder((OrderSummary) event.getTag());
                            } else if (event.getEventType() == 6) {
                                OrdersFragment.this.mAdapter.markGoodsCommented(event);
                            } else if (OrdersFragment.this.mAdapter.removeOrder(event.getOrderId()) != null) {
                                updateEmptyView();
                            }
                        }
                    }

                }
            };
        }
    }

    /**
     * Type 4, posted by onReceive2 and by a virtual-goods payment success, reloads page one from
     * the server instead of inserting the order; type 6 marks goods as commented; type 2, posted
     * by onDelete2, removes the order; other types are ignored.
     */
    protected void initHasRecvReceiver() {
        mFilter = "status eq 3";
        if (mReceiver == null) {
            mReceiver = new EventReceiver<Object>() {
                @Override
                public void onEvent(String eventType, Object data) {
                    if (data instanceof OrderListUpdateEvent) {
                        if (OrdersFragment.this.mAdapter != null) {
                            OrderListUpdateEvent event = (OrderListUpdateEvent) data;
                            if (event.getEventType() == 4) {
                                loadMoreData(true);
                            } else if (event.getEventType() == 6) {
                                OrdersFragment.this.mAdapter.markGoodsCommented(event);
                            } else if (event.getEventType() == 2) {
                                OrdersFragment.this.mAdapter.removeOrder(event.getOrderId());
                                // Runs after every type 2 event, whether or not the order was in
                                // this list.
                                updateEmptyView();
                            }
                        }
                    }
                }
            };
        }
    }

    /**
     * The callbacks left empty mean order creation, order failure and timeout produce no UI from
     * this tab.
     */
    protected void initPay() {
        mPayUtil = new PayManager(getActivity());
        mPayUtil.setListener(new PayManager.PayCallback() {
                                 @Override
                                 public void onOrderCreated() {

                                 }

                                 @Override
                                 public void onOrderFailed(Exception e, List<OrderPostFailBean> orderPostFailBean) {

                                 }

                                 @Override
                                 public void onPaySuccess() {

                                     // Relies on mSelectedOrderSummary having been set by
                                     // onGoPay2; REAL goods post type 1 and VIRTUAL goods post
                                     // type 4, while any other goods type posts nothing.
                                     ServiceConstants.GOODS_TYPE type = ServiceConstants.getGoodsType(mSelectedOrderSummary.getType());
                                     OrderListUpdateEvent orderListUpdateEvent = new OrderListUpdateEvent();
                                     orderListUpdateEvent.setOrderId(mSelectedOrderSummary.getOrderId());
                                     if (type == ServiceConstants.GOODS_TYPE.REAL) {
                                         orderListUpdateEvent.setEventType(1);
                                         EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(), orderListUpdateEvent);
                                     } else if (type == ServiceConstants.GOODS_TYPE.VIRTUAL) {
                                         orderListUpdateEvent.setEventType(4);
                                         EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(), orderListUpdateEvent);
                                     }

                                     ToastUtil2.showToast(R.string.store_pay_success);

                                     // Success, failure and cancel each open PayResultActivity,
                                     // while a pending payment only shows a toast.
                                     mIsPaySuccess = true;
                                     toPayResultActivity();
                                 }

                                 @Override
                                 public void onPayWaiting() {
                                     ToastUtil2.showToast(R.string.store_charge_search_pay_success);
                                 }

                                 @Override
                                 public void onPayFailed(Exception e) {
                                     ToastUtil2.showToast(R.string.store_pay_failed);
                                     mIsPaySuccess = false;
                                     toPayResultActivity();
                                 }

                                 @Override
                                 public void onPayCancel() {
                                     ToastUtil2.showToast(R.string.store_pay_cancel);
                                     mIsPaySuccess = false;
                                     toPayResultActivity();
                                 }

                                 @Override
                                 public void onPayTimeout() {

                                 }

                             }
        );
    }

    /**
     * The result screen gets PayManager's order id rather than the id in mSelectedOrderSummary.
     */
    private void toPayResultActivity() {
        if (mIsPaySuccess) {
            PayResultActivity.startWhenSuc(getActivity(), mPayUtil.getOrderId());
        } else {
            PayResultActivity.startWhenFail(getActivity(), mPayUtil.getOrderId());
        }
    }

    /**
     * Cancels any pending payment wait, unregisters both receivers and lets the adapter release
     * its resources before the framework teardown in super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (mPayUtil != null) {
            mPayUtil.cancelPayWait();
            mPayUtil = null;
        }
        if (mReceiver != null) {
            EventBus.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        mSelectedOrderSummary = null;
        mFilter = null;
        EventBus.unregisterReceiver(mEventReceiver);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Delete and confirm-receipt actions do not touch the adapter directly; they are posted on the
     * event bus, so every tab, including this one, updates through its receiver.
     */
    protected void initAdapter() {
        mAdapter = new OrderListAdapter(getActivity());
        mAdapter.setListener(new OrderListAdapter.OrderActionListener() {

            @Override
            public void onDelete2(OrderSummary item, int position) {
                EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(),
                        new OrderListUpdateEvent(2, item.getOrderId()));
            }

            @Override
            public void onComment2(OrderSummary item, int position) {
                // More than one goods item opens the comment list screen, exactly one opens the
                // comment screen for that item, and an empty goods list does nothing.
                if (!OrderUtils.isListEmpty(item.getGoodsList())) {
                    if (item.getGoodsList().size() > 1) {
                        OrderCommentsListActivity.start(getActivity(), item.getOrderId(), item.getGoodsList());
                    } else {
                        CommentActivity.start(getActivity(), item.getOrderId(), item.getGoodsList().get(0));
                    }
                }
            }

            @Override
            public void onPreviewFlow2(OrderSummary item, int position) {
                // Pickup type 0 with delivery info fetches a logistics URL and opens it in a web
                // view; pickup type 1 opens PreviewFlowActivity; other combinations do nothing,
                // and URL errors are only logged.
                if (item.getPickupType() == 0 && item.getDelivery() != null) {
                    EventReporter.getInstance().reportEvent(getContext(), "social_shop_expressLogistics_view");

                    StoreBusManager.instance().getLogisticsUrl(item, new ActivityCallback<String>(getActivity()) {
                        @Override
                        public void handleResult(String s) {
                            AfWebViewUtils.startAfWebView(getActivity(), s);
                        }

                        @Override
                        public void handleError(Exception e) {
                            Logger.e(OrdersFragment.class, e.getMessage());
                        }
                    });
                } else if (item.getPickupType() == 1 ) {
                    EventReporter.getInstance().reportEvent(getContext(), "social_shop_selfTakeLogistics_view");

                    PreviewFlowActivity.start(getActivity(), item.getOrderId(), item.getStatus(), item.getGoodsList());
                }
            }

            @Override
            public void onReceive2(OrderSummary item, int position) {
                // The tag carries the whole OrderSummary with type 4, and each tab's receiver
                // decides what to do with it.
                OrderListUpdateEvent itemEvent = new OrderListUpdateEvent(4, item.getOrderId());
                itemEvent.setTag(item);
                EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(), itemEvent);
            }

            @Override
            public void onRefund2(OrderSummary item, int position) {
            }

            @Override
            public void onGoPay2(OrderSummary item, int position) {
                // Reads the first goods item, so the order's goods list must not be empty here.
                Map params = new HashMap();
                params.put("goodsId", item.getGoodsList().get(0).getGoodsId());

                EventReporter.getInstance().reportEventWithParams(getActivity(), "social_shop_orderDetail_waitPaying_click", params);

                mSelectedOrderSummary = item;

                // The channel dialog opens only when the order has pay info. The channel is the
                // currency of the first total, and the e-money amount is the rounded total only
                // for CHANNEL_EMONEY (e.g. 12.5 becomes 13), otherwise 0. The chosen channel comes
                // back through onPayChannelChange.
                if (item.getPayInfo() != null) {
                    String channelCode = mSelectedOrderSummary.getTotal().get(0).getCurrency();
                    int emoney_pay = channelCode.equals("CHANNEL_EMONEY") ?
                            (int) Math.round(mSelectedOrderSummary.getTotal().get(0).getAmount()) : 0;
                    payChannelSelectDialog.show(mSelectedOrderSummary.getOrderId(), channelCode, emoney_pay);
                }
            }

            @Override
            public void onItemClick() {

                // After an item tap, mEventReceiver drops pay results for as long as the
                // activity's flag stays false.
                mActivityCallBack.setShouldHandlePayResult(false);
            }
        });
    }


    /**
     * initAdapter runs before setAdapter, which needs it, and initPay runs before any payment can
     * start from the list; initType then sets mFilter, which every load reads.
     */
    protected void init(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sfl_root);
        mSwipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.store_swiperefresh_circle));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from offset 0 and replaces the list.
                loadMoreData(true);
            }
        });

        initAdapter();

        initPay();

        initType(mType);

        payChannelSelectDialog = new PayChannelDialog(getActivity(), this);

        mEmptyView = view.findViewById(R.id.ll_empty_view);

        mRecyclerView = (RecyclerViewExt) view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRecyclerView.setAdapter(mAdapter);

        // At the end of the list, nothing happens while a load runs, the finish footer is shown
        // once all data is loaded, and otherwise the next page is fetched.
        mRecyclerView.setOnLastItemVisibleListener(new RecyclerViewExt.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (mbGettingMore) {
                    return;
                }

                if (mIsDataEnd) {
                    mAdapter.setFinishFooterView();
                    return;
                }

                loadMoreData(false);
            }
        });

        // mIsInited is set before the visibility check, so a later setUserVisibleHint(true) can
        // still trigger the first load when the tab is not yet visible here.
        mIsInited = true;
        if (mIsVisibleToUser) {
            loadCacheData();
            mIsDataGot = true;
        }
    }


    /**
     * A refresh requested while busy just stops the spinner. The offset is 0 for a refresh and
     * otherwise the adapter count, e.g. with 20 orders shown it requests orders 20 to 29.
     */
    public void loadMoreData(final boolean isRefresh) {
        if (mbGettingMore) {
            if (isRefresh) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            return;
        }

        // Scroll loads show the loading footer; a refresh resets mIsDataEnd because the list
        // starts over.
        if (!isRefresh) {
            mAdapter.addDefaultFooterView();
            mAdapter.getDefaultFooter().setBackgroundResource(R.color.store_activity_bg);
        } else {
            mIsDataEnd = false;
        }

        mbGettingMore = true;

        final int offset = isRefresh ? 0 : mAdapter.getCount();

        // perform fetches the page with the current filter, and the callback below handles the
        // result or error.
        postCommand(new ContextCommand(getActivity()) {
            @Override
            public Object perform() throws Exception {
                return loadOrders();
            }

            public OrderSummaryList loadOrders() throws Exception {

                    return ServiceFactory.INSTANCE.getOrdersService().getOrdersList(offset, PAGE_SIZE, mFilter);

            }

        }, new ActivityCallback<OrderSummaryList>(getActivity()) {
            @Override
            public void handleResult(OrderSummaryList orderSummaryList) {
                // Results are applied only while the activity is alive and not finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    mbGettingMore = false;
                    // The list is updated before updateIsEnd, so the end check compares the total
                    // against the count after this page, and finishLoading comes last to remove
                    // spinner and footer.
                    updateOrderList(orderSummaryList, isRefresh, true);
                    updateIsEnd(orderSummaryList);
                    finishLoading(isRefresh);
                }
            }

            @Override
            public void handleError(Exception e) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ToastUtil2.showToast(e, R.string.store_network_unavailable);
                    mbGettingMore = false;

                    finishLoading(isRefresh);
                }
            }
        });
    }

    /**
     * Stops the spinner only for refreshes but always removes the footer, which both scroll loads
     * and loadCacheData add.
     */
    private void finishLoading(boolean isRefresh) {
        if (isRefresh) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mSwipeRefreshLayout.setBackground(null);

        mAdapter.removeDefaultFooterView();
    }

    /**
     * Shows the footer, then after 300 ms marks a load in progress and retrieves page one through
     * the DAO. A cached result is drawn first and a server result replaces it; both clear the
     * list, but only server data triggers the gift-receiver user lookup.
     */
    protected void loadCacheData() {
        mAdapter.addDefaultFooterView();
        mAdapter.getDefaultFooter().setBackgroundResource(R.color.store_activity_bg);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mbGettingMore = true;

                DataRetrieveErrorListener listener = new DataRetrieveErrorListener(getActivity()) {

                    @Override
                    public void onCacheDataRetrieve(Object data, boolean fromCache) {
                        handleCacheData((OrderSummaryList) data, fromCache);
                    }

                    @Override
                    public void onServerDataRetrieve(Object data) {
                        handleServerData((OrderSummaryList) data);
                    }


                    public void handleCacheData(OrderSummaryList orderSummaryList, boolean fromCache) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            updateOrderList(orderSummaryList, true, false);
                            updateIsEnd(orderSummaryList);
                        }
                    }

                    public void handleServerData(OrderSummaryList orderSummaryList) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            updateOrderList(orderSummaryList, true, true);
                            updateIsEnd(orderSummaryList);
                        }
                    }

                    @Override
                    public void done() {
                        mbGettingMore = false;
                        finishLoading(false);
                    }

                    @Override
                    public Handler getCallBackLooperHandler() {
                        return mHandler;
                    }

                    @Override
                    public void handleException(Exception e) {
                        // On failure it shows a network toast and removes the footer, but only
                        // while the activity is still usable.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ToastUtil2.showToast(e, R.string.store_network_unavailable);
                            finishLoading(false);
                        }
                    }
                };

                postCommand(new RetrieveDataCommand() {
                    @Override
                    public void retrieveData(Object callback, Map map, boolean useCacheOnly) {
                        retrieveOrders((IDataRetrieveListener) callback, map, useCacheOnly);
                    }

                    public void retrieveOrders(IDataRetrieveListener callback, Map<String, Object> map, boolean useCacheOnly) {

                        // Requests the first page with the current filter and passes the current
                        // user's uid as a string.
                        ServiceFactory.INSTANCE.getOrdersService().getOrderListDao(0, PAGE_SIZE, mFilter, String.valueOf(UserAdapterHelper.getCurrentUserUid())).get(callback, map, useCacheOnly);

                    }
                }, listener, null, true);
            }
        }, 300);
    }

    /**
     * Sets the end flag by comparing the server's total with the adapter count, e.g. a total of 23
     * with 23 rows loaded ends paging, while 20 rows does not. A null result leaves the flag
     * unchanged.
     */
    protected void updateIsEnd(OrderSummaryList result) {
        if (result != null) {
            mIsDataEnd = result.getCount() == mAdapter.getCount();
        }
    }

    /**
     * A refresh clears the adapter first, and a null result is treated as an empty page so the
     * empty view still updates. Non-empty pages are appended. For server data, the gift receiver
     * of each order's first goods item is collected and resolved to user info for the adapter.
     */
    private void updateOrderList(OrderSummaryList orderSummaryList, boolean isRefresh, boolean isFromServer) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (isRefresh) {
                mAdapter.clear();
            }

            if (orderSummaryList == null) {
                orderSummaryList = new OrderSummaryList();
                orderSummaryList.setItems(new ArrayList<OrderSummary>());
            }

            if (orderSummaryList.getItems() != null && !orderSummaryList.getItems().isEmpty()) {
                mAdapter.addDataToFooter(orderSummaryList.getItems());
                mAdapter.notifyDataSetChanged();
            }

            updateEmptyView();

            if (isFromServer && orderSummaryList.getItems() != null) {
                ArrayList<String> uidList = new ArrayList<String>();
                for (OrderSummary orderSummary : orderSummaryList.getItems()
                        ) {
                    List<OrderGoodsInfo> orderGoods = orderSummary.getGoodsList();
                    if (orderGoods != null && !orderGoods.isEmpty()) {
                        if (!TextUtils.isEmpty(orderGoods.get(0).getGiftReceiver())) {
                            uidList.add(orderGoods.get(0).getGiftReceiver());
                        }
                    }
                }

                // Each receiver string is converted with OrderUtils.parseUid in order, and
                // duplicates are kept.
                List<Long> uids = new ArrayList<Long>(uidList.size());
                for (int i = 0; i < uidList.size(); i++) {
                    uids.add(OrderUtils.parseUid(uidList.get(i)));
                }

                UserInfoManager.instance().getUserList(uids, new ActivityCallback<Map<Long, UserInfo>>(getActivity()) {
                    @Override
                    public void handleResult(Map<Long, UserInfo> longUserInfoMap) {
                        // An empty result map is ignored.
                        if (mAdapter != null && longUserInfoMap.size() > 0) {
                            OrdersFragment.this.mAdapter.putUserInfos(longUserInfoMap);
                        }
                    }

                    @Override
                    public void handleError(Exception e) {
                        Logger.e(OrdersFragment.class, e.getMessage());
                    }
                });
            }
        }
    }

    /**
     * The empty view shows when there is no adapter or it holds zero orders.
     */
    private void updateEmptyView() {
        if (mAdapter != null && mAdapter.getCount() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * This can arrive before the views exist; in that case the load waits for init, which checks
     * mIsVisibleToUser itself.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        if (mIsVisibleToUser && !mIsDataGot && mIsInited) {
            loadCacheData();
            mIsDataGot = true;
        }
    }

    /**
     * True once the first load has started, not when it has finished.
     */
    public boolean isGotData() {
        return mIsDataGot;
    }

    /**
     * Redraws the current rows without fetching anything.
     */
    public void refreshListData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Called by PayChannelDialog with the chosen channel; the outcome returns through the
     * PayCallback set in initPay.
     */
    @Override
    public void onPayChannelChange(String orderId, String channelCode) {
        mPayUtil.payOrder(orderId, channelCode);
    }
}
