/*
 * Shows one tab of an order list in a swipe-refreshable RecyclerView that pages in 20
 * FoShiOrderSummary rows at a time. The tab is picked by an integer type passed in the arguments,
 * which sets both the server filter string and the EventBus receiver. Once the views exist and the
 * tab is visible, the first page loads through a cache-aware command. After that, pull-to-refresh
 * reloads from offset zero and reaching the last row appends the next page. Order changes posted
 * as OrderListUpdateEvent are applied to the adapter, and paying an order goes through PayManager,
 * whose result posts further events and opens a success or failure screen.
 */
package com.nd.android.store.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.communication.listener.DataRetrieveErrorListener;
import com.nd.android.store.paylog.PayManager;
import com.nd.android.store.util.DensityUtil2;
import com.nd.android.store.util.EventReporter;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.communication.eventBus.OrderListUpdateEvent;
import com.nd.android.store.view.activity.FoShiOrderPaySuccessActivity;
import com.nd.android.store.view.activity.FoshiOrderPayFailActivity;
import com.nd.android.store.view.adapter.OrderSummaryAdapter;
import com.nd.android.store.view.base.StoreBaseFragment;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.order.FoShiOrderSummary;
import com.nd.android.storesdk.bean.order.FoShiOrderSummaryList;
import com.nd.android.storesdk.dao.bean.OrderPostFailBean;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import widgets.RecyclerView.RecyclerViewExt;

public class FoShiOrdersFragment extends StoreBaseFragment {
    /**
     * Bundle key used by getInstance to store the tab type, which onCreate reads back into mType.
     */
    private static final String ORDER_STATUS = "ORDER_STATUS";
    private static final int PAGE_SIZE = 20;
    private ActivityCallBack mActivityCallBack;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerViewExt mRecyclerView;
    private OrderSummaryAdapter mAdapter;
    /**
     * Set by updateIsEnd once the adapter holds as many rows as the server reports in total; a
     * pull refresh clears it again.
     */
    private boolean mIsDataEnd;
    /**
     * mIsInited, mIsVisibleToUser and mIsDataGot together make the first load happen once, only
     * after init has run and only while the tab is visible, whichever of the two happens last.
     */
    private boolean mIsInited;
    private boolean mIsVisibleToUser;
    private boolean mIsDataGot;
    private View mRootView;
    private View mEmptyView;
    /**
     * Bound to the looper of the thread that constructs the fragment; it runs the delayed cache
     * load and receives the data-retrieve callbacks.
     */
    private Handler mHandler = new Handler();
    /**
     * The order whose payment was last requested; the PayManager callbacks read it to build the
     * update event and the success screen.
     */
    private FoShiOrderSummary mSelectedOrderSummary ;
    private PayManager mPayUtil ;
    protected EventReceiver mReceiver;
    /**
     * Server-side filter expression chosen by initType, for example "status eq 0" for the
     * waiting-for-payment tab.
     */
    protected String mFilter ;
    private int mType ;
    /**
     * True only while a refresh started by the swipe gesture is running, so that only that kind of
     * refresh posts "foshi_refresh_success".
     */
    private boolean isPullDownRefresh;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is kept only if the host implements ActivityCallBack; otherwise it stays as
        // it was.
        if (context instanceof ActivityCallBack) {
            mActivityCallBack = (ActivityCallBack) context;
        }
    }

    /**
     * Puts the type into the arguments rather than a field, so a fragment that the system
     * recreates still sees the same type in onCreate.
     */
    public static FoShiOrdersFragment getInstance(int type) {
        FoShiOrdersFragment oderList = new FoShiOrdersFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ORDER_STATUS, type);
        oderList.setArguments(bundle);
        return oderList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getArguments().getInt(ORDER_STATUS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a second onCreateView the inflated view is reused: it is detached from its old
        // parent, and the callback and the three receivers are set up again because onDestroyView
        // unregistered them and nulled the callback.
        if(mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            if (getActivity() instanceof ActivityCallBack) {
                mActivityCallBack = (ActivityCallBack) getActivity();
            }
            EventBus.registerReceiver(mReceiver, OrderListUpdateEvent.class.getSimpleName());
            EventBus.registerReceiver(mReceiverAfterPrivacySettingSuc, "privacy_setting_success");
            EventBus.registerReceiver(mEventPayResultReceiver, "social_shop_eventbus_key_payresult");
        } else {
            mRootView = inflater.inflate(R.layout.foshi_order_fragment, null);
            // init runs only on the first inflation, so the adapter, the PayManager and the filter
            // are created once for each fragment instance.
            init(mRootView);
        }
        return mRootView;
    }

    protected void init(View rootView) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.sfl_foshi_order_root);
        mSwipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.store_swiperefresh_circle));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Mark the refresh as user-driven before loading, so that handleResult in
                // loadMoreData posts the refresh-success event.
                isPullDownRefresh = true;
                loadMoreData(true);
            }
        });
        initAdapter();
        initPay();
        // initType must run before any load, because both loadCacheData and loadMoreData send
        // mFilter to the server.
        initType(mType);

        mEmptyView = rootView.findViewById(R.id.tv_foshi_empty_view);
        mRecyclerView = (RecyclerViewExt) rootView.findViewById(R.id.rve_foshi_order_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnLastItemVisibleListener(new RecyclerViewExt.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // While any load is running (mbGettingMore), scrolling to the end does nothing,
                // which prevents two requests for the same offset.
                if (!mbGettingMore) {
                    if (mIsDataEnd) {
                        mAdapter.setFinishFooterView();
                    } else {
                        loadMoreData(false);
                    }
                }
            }
        });
        mIsInited = true;
        // If the tab became visible before its views existed, setUserVisibleHint skipped the load,
        // so it happens here instead.
        if (mIsVisibleToUser) {
            loadCacheData();
            mIsDataGot = true;
        }
        EventBus.registerReceiver(mReceiverAfterPrivacySettingSuc, "privacy_setting_success");
        EventBus.registerReceiver(mEventPayResultReceiver, "social_shop_eventbus_key_payresult");
    }

    /**
     * Passes the map to the adapter for unread markers; before init has created the adapter the
     * call has no effect.
     */
    public void updateRedDot(HashMap<String,String> unreadMap){
        if(mAdapter != null){
            mAdapter.setUnreadMap(unreadMap);
        }
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adds a 10dp gap below every row and no other spacing.
            outRect.set(0, 0, 0,
                    DensityUtil2.dpToPx(getContext(), 10.0f));
        }
    }

    protected void initAdapter() {
        mAdapter = new OrderSummaryAdapter(getActivity());
        mAdapter.setActionListener(new OrderSummaryAdapter.OrderActionListener() {
            @Override
            public void onOrderDeleted(FoShiOrderSummary order, int position) {
                // Event type 2 carries only the order id; the filtered tabs remove that id, and
                // the all-orders tab hands the event to the adapter.
                EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(), new OrderListUpdateEvent(2, order.getOrderId()));
            }

            @Override
            public void onPayRequested(FoShiOrderSummary order, int position) {
                Map map = new HashMap<String,String>();
                // The analytics payload uses the first good's id, so the order must hold at least
                // one good here.
                map.put("goodsId",order.getFoShiGoodList().get(0).getGoodsId());
                EventReporter.getInstance().reportEventWithParams(getActivity(),"social_shop_orderDetail_waitPaying_click",map);
                mSelectedOrderSummary = order;
                // The selected order is remembered even when it has no pay info, but a payment
                // starts only when pay info is present.
                if (order.getPayInfo() != null){
                    mPayUtil.payOrder(mSelectedOrderSummary.getOrderId(), order.getPayInfo().getPayChannel());
                }
            }
        });
    }
    private void initPay() {
        mPayUtil = new PayManager(getActivity());
        mPayUtil.setListener(new PayManager.PayListener() {
            @Override
            public void onPaySuccess() {
                // A paid real-goods order posts event type 1 and a paid virtual order posts type
                // 4. The waiting-for-payment tab removes the order for either type, and the
                // received tab reloads its first page on type 4. Other goods types post no event.
                ServiceConstants.GOODS_TYPE type = ServiceConstants.getGoodsType(mSelectedOrderSummary.getType());
                OrderListUpdateEvent event = new OrderListUpdateEvent();
                event.setOrderId(mSelectedOrderSummary.getOrderId());
                if(type == ServiceConstants.GOODS_TYPE.REAL){
                    event.setEventType(1);
                    EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(),  event);

                }else if(type == ServiceConstants.GOODS_TYPE.VIRTUAL){
                    event.setEventType(4);
                    EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(),  event);
                }
                ToastUtil2.showToast(R.string.store_pay_success);
                toPayResultActivity(true);
            }

            @Override
            public void onPayWaiting() {
                ToastUtil2.showToast(R.string.store_charge_search_pay_success);
            }

            @Override
            public void onPayPaying() {
            }

            @Override
            public void onPayCancel() {
                ToastUtil2.showToast(R.string.store_pay_cancel);
                toPayResultActivity(false);
            }

            @Override
            public void onPayFailed(Exception e) {
                ToastUtil2.showToast(R.string.store_pay_failed);
                toPayResultActivity(false);
            }

            @Override
            public void onPayTimeout() {

            }

            @Override
            public void onOrderFailed(Exception e, List<OrderPostFailBean> orderPostFailBeans) {

            }
        });

    }
    /**
     * Shows the loading footer at once, then after 300 ms fetches the first page (offset 0)
     * through the DAO. Both cached and server data are passed with isPullRefresh true, so each
     * result clears the list before it is added and the server page replaces any cached page shown
     * before it.
     */
    protected void loadCacheData() {
        mAdapter.addDefaultFooterView();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mbGettingMore = true;
                DataRetrieveErrorListener listener = new DataRetrieveErrorListener(getActivity()) {
                    @Override
                    public void onCacheDataRetrieve(Object data, boolean fromCache) {
                        updateCachedOrders((FoShiOrderSummaryList) data, fromCache);
                    }

                    @Override
                    public void onServerDataRetrieve(Object data) {
                        updateServerOrders((FoShiOrderSummaryList) data);
                    }

                    public void updateCachedOrders(FoShiOrderSummaryList data, boolean fromCache) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            updateOrderList(data, true, false);
                            updateIsEnd(data);
                        }
                    }

                    public void updateServerOrders(FoShiOrderSummaryList data) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            updateOrderList(data, true, true);
                            updateIsEnd(data);
                        }
                    }

                    @Override
                    public void done() {
                        mbGettingMore = false;
                        // Passing false leaves the swipe spinner alone and only removes the
                        // loading footer.
                        finishLoading(false);
                    }

                    @Override
                    public android.os.Handler getCallBackLooperHandler() {
                        return mHandler;
                    }

                    @Override
                    public void handleException(Exception e) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            // On failure the toast is shown and the footer removed; mbGettingMore
                            // is reset separately in done.
                            ToastUtil2.showToast(e, R.string.store_network_unavailable);
                            finishLoading(false);
                        }
                    }
                };
                RetrieveDataCommand retrieveDataCommand = new RetrieveDataCommand() {
                    @Override
                    public void retrieveData(Object errorListener, Map parameters, boolean cached) {
                        fetchFoshiOrders((IDataRetrieveListener) errorListener, parameters, cached);
                    }
                    public void fetchFoshiOrders(IDataRetrieveListener errorListener, Map<String, Object> parameters, boolean cached) {
                        ServiceFactory.INSTANCE.getOrdersService().getFoshiOrderListDao(0L, PAGE_SIZE, mFilter).get(errorListener, parameters, cached);
                    }
                };
                postCommand(retrieveDataCommand, listener, null, true);
            }
        }, 300);
    }
    /**
     * Every tab registers this receiver under the same key, so only the tab whose type equals the
     * activity's current tab forwards the payment result to its PayManager.
     */
    private EventReceiver mEventPayResultReceiver = new EventReceiver() {
        @Override
        public void onEvent(String s, Object o) {
            onPayResult(s, (MapScriptable) o);
        }

        public void onPayResult(String s, MapScriptable data) {
            if(mType == mActivityCallBack.getCurrentFragmentType()) {
                mPayUtil.onPayEvent(data);
            }
        }
    };

    protected EventReceiver mReceiverAfterPrivacySettingSuc = new EventReceiver() {
        @Override
        public void onEvent(String s, Object o) {
            updateSecretInfo(s, (String) o);
        }

        // data is "orderId[,question[,answer]]"
        public void updateSecretInfo(String s, String data) {
            if (mAdapter == null || mAdapter.getData() == null) {
                return;
            }
            // Example: "A1,Q" gives orderId "A1", question "Q" and an empty answer, so only the
            // question is overwritten; an empty question or answer never replaces a stored value.
            String[] parts = OrderUtils.splitText(data, ",");
            String orderId = "";
            String question = "";
            String answer = "";
            if (parts != null && parts.length > 0) {
                orderId = parts[0];
                if (2 <= parts.length) {
                    question = parts[1];
                }
                if (3 <= parts.length) {
                    answer = parts[2];
                }
            }
            List<FoShiOrderSummary> items = mAdapter.getData();
            int size = items.size();
            // Only the first row with a matching id is marked secret (1) and redrawn; if no row
            // matches, nothing changes.
            for (int i = 0; i < size; i++) {
                if (items.get(i).getOrderId().equals(orderId)) {
                    items.get(i).setIsSecret(1);
                    if (!TextUtils.isEmpty(question)) {
                        items.get(i).setSecretQuestion(question);
                    }
                    if (!TextUtils.isEmpty(answer)) {
                        items.get(i).setQuestionAnswer(answer);
                    }
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    };

    private void toPayResultActivity(boolean isSuccess) {
        if(isSuccess) {
            // The success screen is opened only when the selected order has at least one good,
            // because it is passed that first good's id.
            if(mSelectedOrderSummary == null || mSelectedOrderSummary.getFoShiGoodList() == null || mSelectedOrderSummary.getFoShiGoodList().size() <= 0) {
                return;
            }
            Intent intent = new Intent(getActivity(), FoShiOrderPaySuccessActivity.class);
            intent.putExtra("order_id",mPayUtil.getOrderId());
            intent.putExtra("good_id", mSelectedOrderSummary.getFoShiGoodList().get(0).getGoodsId());
            // Sends true when the order was not yet secret (getIsSecret() == 0).
            intent.putExtra("privacy_setting_success", mSelectedOrderSummary.getIsSecret() == 0);
            startActivity(intent);
        }else{
            startActivity(new Intent(getActivity(), FoshiOrderPayFailActivity.class));
        }
    }
    private void initType(int pType) {
        Log.w("FoShiOrderFragment","pType--> " + pType);
        // Types 3 to 6 share the "status eq 3" filter and receiver. An unknown type gets an empty
        // filter and no new receiver, so mReceiver keeps whatever it already held.
        switch (pType) {
            case 0:
                initAllReceiver();break;
            case 1:
                initWaitPayReceiver();break;
            case 2:
                initWaitRecvReceiver();break;
            case 3:
            case 4:
            case 5:
            case 6:
                initHasRecvReceiver();
                break;
            default:
                mFilter = "";
                break;
        }
        EventBus.registerReceiver(mReceiver, OrderListUpdateEvent.class.getSimpleName());
    }

    protected void initAllReceiver(){
        mFilter = "";
        // The receiver is created only once, so a later initType call keeps the first handler even
        // though the filter changes.
        if (mReceiver == null) {
            mReceiver = new EventReceiver() {
                @Override
                public void onEvent(String s, Object o) {

                        // The all-orders tab does not remove rows itself; it hands each event to
                        // the adapter to apply.
                        if (o instanceof OrderListUpdateEvent && mAdapter != null) {
                            OrderListUpdateEvent event = (OrderListUpdateEvent) o;
                            mAdapter.onOrderUpdated(event);
                        }

                }
            };
        }
    }

    protected void initWaitPayReceiver(){
        mFilter = "status eq 0";
        if (mReceiver == null) {
            mReceiver = new EventReceiver() {
                @Override
                public void onEvent(String s, Object o) {
                    if(o instanceof OrderListUpdateEvent && mAdapter != null){
                        OrderListUpdateEvent event = (OrderListUpdateEvent)o;
                        // Any event other than type 6 removes the order from this tab, including a
                        // paid order (type 1 or 4) and a deleted one (type 2).
                        if(event.getEventType() != 6){
                            mAdapter.removeOrder(event.getOrderId());
                            updateEmptyView();
                        }
                    }
                }
            };
        }
    }
    protected void initWaitRecvReceiver(){
        mFilter = "status in 1,2";
        if (mReceiver == null) {
            mReceiver = new EventReceiver() {
                @Override
                public void onEvent(String s, Object o) {
                    if(o instanceof OrderListUpdateEvent && mAdapter != null){
                        OrderListUpdateEvent event = (OrderListUpdateEvent)o;
                        // Type 3 carries a whole FoShiOrderSummary in its tag and adds it at the
                        // top; other types except 6 remove the order by id.
                        if(event.getEventType()== 3){
                            mAdapter.prependOrder((FoShiOrderSummary) event.getTag());
                        }else if(event.getEventType() != 6){
                            mAdapter.removeOrder(event.getOrderId());
                            updateEmptyView();
                        }
                    }
                }
            };
        }
    }
    protected void initHasRecvReceiver(){
        mFilter = "status eq 3";
        if (mReceiver == null) {
            mReceiver = new EventReceiver() {
                @Override
                public void onEvent(String s, Object o) {
                    if(o instanceof OrderListUpdateEvent && mAdapter != null){
                        OrderListUpdateEvent event = (OrderListUpdateEvent)o;
                        // Type 4, posted when a virtual order is paid, reloads this tab from
                        // offset 0 instead of inserting the row; isPullDownRefresh stays false, so
                        // no refresh-success event is posted.
                        if(event.getEventType()== 4){
                            loadMoreData(true);
                        }else if(event.getEventType() != 6){
                            mAdapter.removeOrder(event.getOrderId());
                            updateEmptyView();
                        }
                    }
                }
            };
        }
    }
    /**
     * A pull refresh asks for offset 0 and clears the end flag; otherwise the offset is the
     * current row count. Example: with 40 rows loaded the request is offset 40, size 20, and the
     * result is appended below the existing rows.
     */
    public void loadMoreData(final boolean isPullRefresh) {
        if(!isPullRefresh) {
            mAdapter.addDefaultFooterView();
        } else {
            mIsDataEnd = false;
        }
        mbGettingMore = true;
        // The offset is taken now, before the request is queued, so rows added or removed while it
        // is running do not change it.
        final int offset = isPullRefresh ? 0 : mAdapter.getCount();
        postCommand(new ContextCommand(getActivity()) {
            @Override
            public Object perform() throws Exception {
                return fetchOrderList();
            }
            public FoShiOrderSummaryList fetchOrderList() throws Exception {
                Log.w("FoShiOrderFragment","mFilter -->" + mFilter);
                return ServiceFactory.INSTANCE.getOrdersService().getFoShiOrdersList(offset, PAGE_SIZE, mFilter);
            }
        }, new ActivityCallback<FoShiOrderSummaryList>(getActivity()) {
            @Override
            public void handleResult(FoShiOrderSummaryList result) {
                if ((getActivity() != null) && (!getActivity().isFinishing())) {
                    mbGettingMore = false;
                    updateOrderList(result, isPullRefresh, true);
                    updateIsEnd(result);
                    finishLoading(isPullRefresh);
                    // Only a swipe-started refresh posts the success event, and postRefreshEvent
                    // clears the flag afterwards.
                    if(isPullDownRefresh){
                        postRefreshEvent();
                    }
                }
            }

            @Override
            public void handleError(Exception ex) {
                if ((getActivity() != null) && (!getActivity().isFinishing())) {
                    ToastUtil2.showToast(ex, R.string.store_network_unavailable);
                    mbGettingMore = false;
                    // The flag is reset on error as well; otherwise the next event-driven reload
                    // would post a refresh-success event.
                    isPullDownRefresh = false;
                    finishLoading(isPullRefresh);
                }
            }
        });
    }

    private void postRefreshEvent() {
        EventBus.postEvent("foshi_refresh_success");
        isPullDownRefresh = false;
    }

    /**
     * A null result is handled like an empty page. An empty page on a refresh of the all-orders
     * tab (type 0) tells the activity there are no orders. The empty view is updated after every
     * call.
     */
    private void updateOrderList(FoShiOrderSummaryList result, final boolean isPullRefresh, boolean isServerData) {
        if ((getActivity() != null) && (!getActivity().isFinishing())) {
            if (isPullRefresh) {
                mAdapter.clear();
            }
            // Replacing null with an empty list lets the empty-page branch below run without a
            // null check on the items.
            if (result == null) {
                result = new FoShiOrderSummaryList();
                List<FoShiOrderSummary> items = new ArrayList<FoShiOrderSummary>();
                result.setItems(items);
            }
            if(result.getItems() != null && !result.getItems().isEmpty()) {
                mAdapter.addDataToFooter(result.getItems());
                mAdapter.notifyDataSetChanged();
            }else if(isPullRefresh && mType == 0){
                mActivityCallBack.hasNoApplyFoShi();
            }
            updateEmptyView();
        }
    }

    protected void updateIsEnd(final FoShiOrderSummaryList list) {
        if(list != null) {
            // Example: the server reports a count of 45 and pages of 20, 20 and 5 have been
            // appended, so the adapter holds 45 rows and further scrolling shows the finish
            // footer. A null list leaves the flag unchanged.
            mIsDataEnd = list.getCount() == mAdapter.getCount();
        }
    }

    private void finishLoading(final boolean isPullRefresh) {
        // Only a pull refresh started the swipe spinner, so only then is it stopped; the loading
        // footer is removed in every case.
        if (isPullRefresh) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mAdapter.removeDefaultFooterView();
    }
    private void updateEmptyView() {
        // The empty view shows when the adapter is missing or has no rows, and hides when it has
        // at least one.
        if(mAdapter != null && mAdapter.getCount() > 0){
            mEmptyView.setVisibility(View.GONE);
        }else{
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        // Loads the first page the first time the tab becomes visible after init has run;
        // mIsDataGot stops later visibility changes from loading it again.
        if (isVisibleToUser && !mIsDataGot && mIsInited) {
            loadCacheData();
            mIsDataGot = true;
        }
    }


    @Override
    public void onDestroyView() {
        // The receivers are unregistered here and registered again when onCreateView reuses the
        // root view.
        EventBus.unregisterReceiver(mReceiver);
        EventBus.unregisterReceiver(mReceiverAfterPrivacySettingSuc);
        EventBus.unregisterReceiver(mEventPayResultReceiver);
        mHandler.removeCallbacks(null);
        // Clearing the callback drops the reference to the activity; onAttach or a later
        // onCreateView sets it again.
        mActivityCallBack = null;
        super.onDestroyView();
    }

    /**
     * Implemented by the hosting activity: it is told when the all-orders tab comes back empty,
     * and it reports which tab type is current so that pay results reach only that tab.
     */
    public interface ActivityCallBack {
        void hasNoApplyFoShi();
        int getCurrentFragmentType();
    }

}
