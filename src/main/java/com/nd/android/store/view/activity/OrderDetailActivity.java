/*
 * Shows the detail screen for one store order: the order id comes from the launching intent, the
 * detail is fetched by a background command, and the result fills the header, the receiver or
 * self-pickup view, the goods rows, the amounts and the bottom control bar. mOrderDetail is shared
 * state that event-bus receivers, control-view callbacks and pay callbacks change in place, and
 * each of them then calls updateStatus to rebuild the status text, the control buttons and the
 * footer. After the detail arrives, further requests load the contact info, the gift receiver's
 * user info and the logistics. Payment runs from PayChannelDialog through onPayChannelChange into
 * PayManager, whose callbacks post OrderListUpdateEvent and open the result page. onDestroy
 * unregisters every receiver and listener.
 */
package com.nd.android.store.view.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.paylog.PayManager;
import com.nd.android.store.util.ComponentHelper2;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.EventReporter;
import com.nd.android.store.util.TimeUtil2;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.businiss.PayWaitOverTimeManager;
import com.nd.android.store.businiss.StoreBusManager;
import com.nd.android.store.businiss.UserInfoManager;
import com.nd.android.store.businiss.WalletConfigManager;
import com.nd.android.store.communication.eventBus.OrderListUpdateEvent;
import com.nd.android.store.view.dialog.PayChannelDialog;
import com.nd.android.store.view.dialog.StoreDialogs;
import com.nd.android.store.view.itemview.DetailSelfTakeView;
import com.nd.android.store.view.itemview.OrderControlView;
import com.nd.android.store.view.itemview.OrderDetailGoodItemView;
import com.nd.android.store.view.itemview.ReceiverView;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.contact.ContactInfo;
import com.nd.android.storesdk.bean.logistics.LogisticsInfo;
import com.nd.android.storesdk.bean.logistics.TracesInfo;
import com.nd.android.storesdk.bean.order.OrderAmountInfo;
import com.nd.android.storesdk.bean.order.OrderDetail;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.android.storesdk.dao.bean.OrderPostFailBean;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SysIntent;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import utils.AfWebViewUtils;
import utils.ListenerUtils.ISocialLoginListener;
import utils.ListenerUtils.SocialLoginListenerUtils;

/**
 * 订单详情
 */
public class OrderDetailActivity extends NewStoreBaseActivity implements View.OnClickListener, PayChannelDialog.OnPayChannelSelectedListener , ISocialLoginListener {
    /**
     * 订单状态描述
     */
    private TextView mTxtStatusDescribe;
    /**
     * Footer holding the control bar; updateStatus shows it only while the control view is visible
     * and the order is not in the pay-wait-overtime state.
     */
    private View mFooterView;
    /**
     * Row with the latest logistics trace; hidden when the logistics result is null or has no
     * trace, and a tap on it runs previewFlow.
     */
    private RelativeLayout mLogisticItem;
    /**
     * Action bar for the order (pay, cancel, receive, comment, delete, logistics); its listener is
     * attached in init and its data is set in updateStatus.
     */
    private OrderControlView mControlView;
    /**
     * 商品布局
     */
    private LinearLayout mGoodsLayout;
    /**
     * Default store contact; null until getContactInfo returns; the call and IM layouts get click
     * listeners only after it is set with the matching field non-empty, which is why onClick can
     * read it.
     */
    private ContactInfo mContactInfo;
    /**
     * Latest fetched order, changed in place by the callbacks below; null before the first load,
     * after a null result and after onDestroy.
     */
    private OrderDetail mOrderDetail;
    /**
     * Created in initPay; pay results that arrive on the event bus are forwarded to it, and its
     * order id picks the result page to open.
     */
    private PayManager mPayUtil;
    private PayChannelDialog payChannelSelectDialog;
    /**
     * Created lazily by initReceiver and registered on the OrderListUpdateEvent topic;
     * unregistered and cleared in onDestroy.
     */
    protected EventReceiver mReceiver;
    private TextView mTvLogisticInfo;
    private TextView mTvLogisticTime;
    private String mOrderId;
    /**
     * mCancelDlg is rebuilt on each cancel request; mPhoneDlg is rebuilt on each tap of the call
     * layout.
     */
    private MaterialDialog mCancelDlg, mPhoneDlg;
    /**
     * Request code for OrderCancelActivity; onActivityResult matches it to react to a successful
     * cancel.
     */
    private static final int REQUEST_CODE_CANCEL_ORDER = 1;

    /**
     * Goods rows currently in mGoodsLayout, kept so that a reload can remove them and event
     * handlers can refresh their after-sale state.
     */
    private List<OrderDetailGoodItemView> goodItemViews = new ArrayList<OrderDetailGoodItemView>();
    /**
     * Gift receiver uid mapped to the loaded UserInfo; created lazily with capacity 1 and passed
     * to OrderUtils.getOrderStatusText, which may receive null before the lookup finishes.
     */
    private Map<Long, UserInfo> mUserMap;

    /**
     * Registered in onCreate on the pay-result key; it casts the payload to MapScriptable and
     * hands it to PayManager so the payment flow can finish.
     */
    private EventReceiver mEventReceiver = new EventReceiver() {
        @Override
        public void onEvent(String s, Object o) {
            handlePayResult(s, (MapScriptable) o);
        }

        private void handlePayResult(String s, MapScriptable mapScriptable) {
            // Repeats the registration key so that only pay-result events reach onPayEvent.
            if (s.equals("social_shop_eventbus_key_payresult")) {
                mPayUtil.onPayEvent(mapScriptable);
            }
        }
    };

    /**
     * 跳转
     */
    public static void start(final Context context, String orderId) {
        // The id goes in under "ORDER_ID", the same key onCreate reads back.
        Intent payIntent = new Intent(context, OrderDetailActivity.class);
        payIntent.putExtra("ORDER_ID", orderId);
        context.startActivity(payIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventReporter.getInstance().reportEvent(this, "social_shop_orderDetail_view");
        // Registered before the order id check, so even an activity that finishes at once has a
        // receiver, which onDestroy removes without any guard.
        EventBus.registerReceiver(mEventReceiver, "social_shop_eventbus_key_payresult");
        setContentView(R.layout.store_activity_order_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.store_order_detail_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        mOrderId = intent.getStringExtra("ORDER_ID");
        // A missing or empty id shows a toast and finishes without init, so the views, PayManager
        // and mReceiver stay unset; the null checks in onDestroy cover that case.
        if (TextUtils.isEmpty(mOrderId)) {
            ToastUtil2.showToast(R.string.store_invalid_order_id);
            Logger.e(OrderDetailActivity.class.getSimpleName(), "order id is empty");
            finish();
        } else {
            // init must run before getOrderDetailInfo, because the result callback uses the views
            // and mControlView that init looks up.
            init();
            payChannelSelectDialog = new PayChannelDialog(this, this);
            getOrderDetailInfo();
        }
    }

    /**
     * Builds the order-list receiver once and registers it on the OrderListUpdateEvent topic; init
     * calls this once per activity.
     */
    private void initReceiver() {
        if (mReceiver == null) {
            mReceiver = new EventReceiver<Object>() {

                @Override
                public void onEvent(String eventName, Object data) {
                    if (data instanceof OrderListUpdateEvent) {
                        OrderListUpdateEvent event = (OrderListUpdateEvent) data;
                        // Type 6: finds the goods that matches the event through
                        // OrderUtils.findMatchingGoods, sets its comment flag to 2, then reruns
                        // updateStatus with the unchanged status so the control bar recomputes
                        // hasCommentable.
                        if (event.getEventType() == 6) {
                            OrderGoodsInfo matchedOrderGoods = OrderUtils.findMatchingGoods(mOrderDetail.getGoodsList(), event);
                            if (matchedOrderGoods != null) {
                                matchedOrderGoods.setCommentFlag(2);
                            }
                            updateStatus(ServiceConstants.getOrderStatus(mOrderDetail.getStatus()));
                        } else if (event.getEventType() == 7
                                || event.getEventType() == 8) {
                            for (OrderDetailGoodItemView itemView : goodItemViews) {
                                OrderGoodsInfo info = itemView.getGoodsInfo();
                                if (info.getGoodsId().equals(event.getGoodId())
                                        && info.getSkuId().equals(event.getSkuId())) {
                                    info.setAfterSaleFlag(1);
                                    if (mOrderDetail.getGoodsList().size() == 1) {
                                        mOrderDetail.setAftersaleFlag(1);
                                    }
                                    itemView.setAfterSaleStatus(info.getAfterSaleFlag(),
                                            ServiceConstants.getGoodsType(mOrderDetail.getType()),
                                            mOrderDetail.getStatus());
                                }
                            }
                        } else if (event.getEventType() == 9) {
                            // Type 9 acts only when the event's order id equals this screen's,
                            // redrawing from the status already stored.
                            if (mOrderId.equals(event.getOrderId())) {
                                updateStatus(ServiceConstants.getOrderStatus(mOrderDetail.getStatus()));
                            }
                        }
                    }
                }

            };
        }
        // Registration runs on every call, while the receiver object is created only once.
        EventBus.registerReceiver(mReceiver, OrderListUpdateEvent.class.getSimpleName());
    }

    /**
     * Looks up the views and attaches the listeners. The contact and call layouts start disabled
     * with grey icons and text, and getContactInfo enables them once a contact arrives.
     */
    private void init() {
        initPay();
        initReceiver();
        SocialLoginListenerUtils.getInstance().register("store_login_logout_broadcast", this);
        mTxtStatusDescribe = (TextView) findViewById(R.id.txt_status_describe);
        mFooterView = findViewById(R.id.footer_layout);
        //设置不可用
        findViewById(R.id.call_layout).setEnabled(false);
        findViewById(R.id.contact_layout).setEnabled(false);
        ((TextView)findViewById(R.id.btn_contact_customer)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.social_mall_icon_message_grey), null, null, null);
        ((TextView)findViewById(R.id.btn_contact_customer)).setTextColor(getResources().getColor(R.color.store_common_bottom_btn_disabled));
        ((TextView)findViewById(R.id.btn_phone)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.social_mall_icon_call_grey), null, null, null);
        ((TextView)findViewById(R.id.btn_phone)).setTextColor(getResources().getColor(R.color.store_common_bottom_btn_disabled));
        mTvLogisticInfo = (TextView) findViewById(R.id.tv_logistics_info);
        mTvLogisticTime = (TextView) findViewById(R.id.tv_logistics_time);
        mLogisticItem = (RelativeLayout) findViewById(R.id.rl_logistics_item);
        // The logistics row opens the same preview as the control bar's logistics action, but
        // through previewFlow, which first checks for a loaded order.
        mLogisticItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewFlow();
            }
        });
        mControlView = (OrderControlView) findViewById(R.id.order_control_view);
        // Control bar callbacks; each one changes mOrderDetail or starts a screen, and the ones
        // that change the status post an OrderListUpdateEvent so other screens can follow.
        mControlView.setOrderListener(new OrderControlView.OrderControlListener() {
            @Override
            public void onDelete(OrderSummary orderSummary) {
                // Posts type 2 with this order id so listeners can drop the order, then closes the
                // screen.
                EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(),
                        new OrderListUpdateEvent(2, mOrderId));
                finish();
            }

            @Override
            public void onComment() {
                // More than one goods opens the multi-goods comment list; exactly one opens
                // CommentActivity for that goods; an empty or null list does nothing.
                if (!OrderUtils.isListEmpty(mOrderDetail.getGoodsList())) {
                    if (mOrderDetail.getGoodsList().size() > 1) { // 多个商品的评价
                        OrderCommentsListActivity.start(OrderDetailActivity.this, mOrderDetail.getOrderId(),
                                mOrderDetail.getGoodsList());
                    } else { // 一个商品需要评价
                        CommentActivity.start(OrderDetailActivity.this, mOrderDetail.getOrderId(),
                                mOrderDetail.getGoodsList().get(0));
                    }
                }
            }

            @Override
            public void onReceive() {
                // Confirming receipt sets comment flag 1 on every goods, moves the status to
                // FINISH_RECEIVE, redraws each row's after-sale state with the new status, and
                // posts type 4 for this order.
                for (OrderGoodsInfo goodsInfo : mOrderDetail.getGoodsList()) {
                    goodsInfo.setCommentFlag(1);
                }
                updateStatus(ServiceConstants.ORDER_STATUS.FINISH_RECEIVE);
                for (OrderDetailGoodItemView itemView : goodItemViews) {
                    itemView.setAfterSaleStatus(itemView.getGoodsInfo().getAfterSaleFlag(),
                            ServiceConstants.getGoodsType(mOrderDetail.getType()), mOrderDetail.getStatus());
                }
                OrderListUpdateEvent event = new OrderListUpdateEvent(4,
                        mOrderDetail.getOrderId());
                EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(), event);

            }

            @Override
            public void onGoPay() {
                // Runs only when pay info is present. The currency comes from the first total
                // entry; for CHANNEL_EMONEY its amount is rounded to an int (12.5 gives 13 through
                // Math.round), and any other currency passes 0. The report map is sent empty.
                if (mOrderDetail.getPayInfo() != null) {
                    Map<String,String>map=new HashMap<>();
                    EventReporter.getInstance().reportEventWithParams(OrderDetailActivity.this, "social_shop_orderDetail_waitPaying_click", map);
                    String currency = mOrderDetail.getTotal().get(0).getCurrency();
                    int basecoinAmount = 0;
                    if (currency.equals("CHANNEL_EMONEY")) {
                        basecoinAmount = (int) Math.round(mOrderDetail.getTotal().get(0).getAmount());
                    }
                    payChannelSelectDialog.show(mOrderDetail.getOrderId(), currency, basecoinAmount);
                }
            }

            @Override
            public void onRefund() {
            }

            @Override
            public void onPreviewFlow() {
                // Pickup type 0 with a delivery opens a web view at the URL that StoreBusManager
                // resolves; pickup type 1 opens PreviewFlowActivity with the goods; any other type
                // does nothing.
                if (mOrderDetail.getPickupType() == 0 && mOrderDetail.getDelivery() != null) {
                    EventReporter.getInstance().reportEvent(OrderDetailActivity.this,"social_shop_expressLogistics_view");
                    StoreBusManager.instance().getLogisticsUrl(mOrderDetail, new ActivityCallback<String>(OrderDetailActivity.this) {
                        @Override
                        public void handleResult(String url) {
                            AfWebViewUtils.startAfWebView(OrderDetailActivity.this, url);
                        }

                        @Override
                        public void handleError(Exception error) {
                            Logger.e(OrderDetailActivity.class, error.getMessage());
                        }
                    });
                } else if (mOrderDetail.getPickupType() == 1) {
                    EventReporter.getInstance().reportEvent(OrderDetailActivity.this,"social_shop_selfTakeLogistics_view");
                    PreviewFlowActivity
                            .start(OrderDetailActivity.this, mOrderDetail.getOrderId(), mOrderDetail.getStatus(),
                                    mOrderDetail.getGoodsList());
                }
            }

            @Override
            public void onCancelOrder(String orderId) {
                // The positive button carries the "cancel" label and only closes the dialog; the
                // negative button carries the "confirm" label and goes on to OrderCancelActivity.
                // The orderId argument is not read; mOrderId is used.
                mCancelDlg = StoreDialogs.createTwoButtonDialog(OrderDetailActivity.this,
                        getString(R.string.store_cancel_order_tip),
                        R.string.store_cancel_order_cancel, R.string.store_cancel_order_confirm,
                        new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                mCancelDlg.dismiss();
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                mCancelDlg.dismiss();
                                // The cancel screen opens only when the order has at least one
                                // total entry and pay info; otherwise confirming just closes the
                                // dialog. It receives the first entry's currency and the paid
                                // amount.
                                if (mOrderDetail.getTotal() != null && !mOrderDetail.getTotal().isEmpty()) {
                                    if (mOrderDetail.getPayInfo() != null) {
                                        OrderCancelActivity.startForResult(OrderDetailActivity.this,
                                                REQUEST_CODE_CANCEL_ORDER, mOrderId,
                                                mOrderDetail.getTotal().get(0).getCurrency(),
                                                mOrderDetail.getPayInfo().getAmount());
                                    }
                                }
                            }
                        });
                mCancelDlg.show();
            }
        });
    }

    /**
     * Creates PayManager and its callback; only success, cancel and failure act, and the other
     * callbacks are empty.
     */
    private void initPay() {
        mPayUtil = new PayManager(this);
        mPayUtil.setListener(new PayManager.PayCallback() {
            @Override
            public void onOrderCreated() {
            }

            @Override
            public void onOrderFailed(Exception e, List<OrderPostFailBean> failOrders) {
            }

            @Override
            public void onPaySuccess() {
                // REAL goods post type 1 and move to WAIT_SEND; VIRTUAL goods post type 4 and move
                // to FINISH_RECEIVE. Any other goods type posts nothing and keeps its status, yet
                // still gets the toast and the result page.
                ServiceConstants.GOODS_TYPE goodsType = ServiceConstants.getGoodsType(mOrderDetail.getType());
                OrderListUpdateEvent event = new OrderListUpdateEvent();
                event.setOrderId(mOrderDetail.getOrderId());
                if (goodsType == ServiceConstants.GOODS_TYPE.REAL) {
                    event.setEventType(1);
                    EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(), event);
                    updateStatus(ServiceConstants.ORDER_STATUS.WAIT_SEND);
                } else if (goodsType == ServiceConstants.GOODS_TYPE.VIRTUAL) {
                    event.setEventType(4);
                    EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(), event);
                    updateStatus(ServiceConstants.ORDER_STATUS.FINISH_RECEIVE);
                }
                ToastUtil2.showToast(R.string.store_pay_success);
                // Cancel and failure open the same result screen with false.
                toPayResultActivity(true);
            }

            @Override
            public void onPayWaiting() {
            }

            @Override
            public void onPayCancel() {
                toPayResultActivity(false);
            }

            @Override
            public void onPayFailed(Exception error) {
                toPayResultActivity(false);
            }

            @Override
            public void onPayTimeout() {
            }
        });
    }

    /**
     * 网络获取订单详情
     */
    private void getOrderDetailInfo() {
        // Locks loading; each result or error path that gets past the isFinishing check calls
        // unLockLoadData exactly once.
        lockLoadData();
        postCommand(new ContextCommand(this) {

            @Override
            public Object perform() throws Exception {
                // Runs off the UI thread through postCommand; the returned OrderDetail reaches
                // handleResult.
                return fetchOrderDetail();
            }

            private OrderDetail fetchOrderDetail() throws Exception {
                return ServiceFactory.INSTANCE.getOrdersService().getOrderDetail(mOrderId);
            }
        }, new ActivityCallback<OrderDetail>(this) {
            @Override
            public void handleResult(OrderDetail result) {
                // A closing activity ignores late results, so its views are not touched.
                if (isFinishing()) {
                    return;
                }

                // A reload (after login) replaces the previous detail wholesale; initOrderInfo
                // then rebuilds the views that depend on it.
                mOrderDetail = result;
                if (mOrderDetail != null) {
                    initOrderInfo();
                    List<OrderGoodsInfo> goodsList = mOrderDetail.getGoodsList();
                    if (goodsList != null) {
                        if (!goodsList.isEmpty()) {
                            // The first goods' gift receiver is parsed into a uid; a uid of 0
                            // skips the lookup. A loaded user is stored in mUserMap, the status
                            // text is redrawn so it can use the name, and the donate name field is
                            // filled.
                            String giftReceiver = goodsList.get(0).getGiftReceiver();
                            if (!TextUtils.isEmpty(giftReceiver)) {
                                final long uid = OrderUtils.parseUid(giftReceiver);
                                if (uid != 0) {
                                    UserInfoManager.instance().getUserInfo(uid, new ActivityCallback<UserInfo>(
                                            OrderDetailActivity.this) {
                                        @Override
                                        public void handleResult(UserInfo result) {
                                            // The lookup can return after onDestroy has cleared
                                            // mOrderDetail, or with no user.
                                            if (mOrderDetail == null || result == null) {
                                                return;
                                            }

                                            if (mUserMap == null) {
                                                mUserMap = new ArrayMap<>(1);
                                            }
                                            mUserMap.put(uid, result);
                                            updateStatusDescribe();

                                            List<OrderGoodsInfo> goodsList = mOrderDetail.getGoodsList();
                                            if (goodsList == null || goodsList.isEmpty()) {
                                                return;
                                            }
                                            TextView tvDonateName = (TextView) findViewById(R.id.tv_recv_donate_name);
                                            tvDonateName.setText(UserInfoManager.instance().getDisplayName(result));
                                        }

                                        @Override
                                        public void handleError(Exception error) {
                                            Logger.e(OrderDetailActivity.class, error.getMessage());
                                        }
                                    });
                                }
                            }
                        }
                    }

                    // Contact info is requested only while none is held, so a reload asks again
                    // only if earlier calls gave null.
                    if (mContactInfo == null) {
                        getContactInfo();
                    }

                    // Must follow initOrderInfo: updateStatus writes the status back into
                    // mOrderDetail and sets up the control bar and footer from it.
                    updateStatus(ServiceConstants.getOrderStatus(mOrderDetail.getStatus()));
                    unLockLoadData();

                    // 获取物流信息 只有当物流轨迹为空的时候再加载物流信息
                    if (mOrderDetail.getDelivery() != null) {
                        if (TextUtils.isEmpty(mOrderDetail.getDelivery().getDeliveryTraceNew())) {
                            getLogisticInfo();
                        }
                    }

                } else {
                    // A null detail leaves the previous views as they were and shows the network
                    // toast.
                    unLockLoadData();
                    ToastUtil2.showToast(R.string.store_network_unavailable);
                }
            }

            @Override
            public void handleError(Exception error) {
                if (isFinishing()) {
                    return;
                }

                // Errors unlock loading and show the error toast, falling back to the network
                // message.
                unLockLoadData();
                ToastUtil2.showToast(error, R.string.store_network_unavailable);
            }
        });
    }


    /**
     * 获取物流信息
     */
    private void getLogisticInfo() {
        // Requests the logistics for mOrderId in the background and fills the logistics row, or
        // hides it when the result is null or has no trace.
        postCommand(new ContextCommand(this) {
            @Override
            public Object perform() throws Exception {
                return fetchLogisticsInfo();
            }

            private LogisticsInfo fetchLogisticsInfo() throws Exception {
                return ServiceFactory.INSTANCE.getLogisticService().getLogisticsInfo(mOrderId);
            }

        }, new ActivityCallback<LogisticsInfo>(this) {
            @Override
            public void handleResult(LogisticsInfo result) {
                if (isFinishing()) {
                    return;
                }

                if (result == null) {
                    mLogisticItem.setVisibility(View.GONE);
                } else {
                    // 物流状态 (0-无轨迹，1-已揽收， 2-在途中 3-签收 4-问题件201-到达派件城市)
                    if (result.hasTraceInfo()) {
                        // The text is the status label followed by the station of the first trace,
                        // which this code treats as the latest; for example, status 2 gives the
                        // on-the-way label with the station appended, and the time comes from that
                        // trace's acceptTime.
                        StringBuilder tvLogisticInfo = new StringBuilder(getLogisticStatusString(result.getStatus()));
                        List<TracesInfo> traces = result.getTracesInfos();
                        TracesInfo latestTrace = traces.get(0);
                        if (latestTrace != null) {
                            tvLogisticInfo.append(latestTrace.getAcceptStation());
                            mTvLogisticTime.setText(TimeUtil2.convertLogisticTime(latestTrace.getAcceptTime()));
                        }
                        mTvLogisticInfo.setText(tvLogisticInfo.toString());
                        mLogisticItem.setVisibility(View.VISIBLE);
                    } else {
                        mLogisticItem.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void handleError(Exception error) {
                // A failure is only logged; the row keeps its layout visibility.
                Logger.e("OrderDetailActivity", "获取物流信息失败 " + error.getMessage());
            }
        });
    }

    /**
     * Turns a logistics status code into its label: 0 to 4 and 201 each have a string, and any
     * other code gives "", so the row then shows only the station text.
     */
    private String getLogisticStatusString(int logisticStatus) {
        String result = "";
        switch (logisticStatus) {
            case 0:
                result = getString(R.string.store_logistics_no_info);
                break;
            case 1:
                result = getString(R.string.store_logistics_has_send);
                break;
            case 2:
                result = getString(R.string.store_logistics_on_the_way);
                break;
            case 3:
                result = getString(R.string.store_logistics_has_complete);
                break;
            case 4:
                result = getString(R.string.store_logistics_problem);
                break;
            case 201:
                result = getString(R.string.store_logistics_arive_city);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 跳转到线上物流
     */
    private void previewFlow() {
        // Without a loaded order, a tap on the logistics row only logs and returns.
        if (mOrderDetail == null) {
            Logger.i("OrdersDetailActivity", "订单内容为null");
            return;
        }
        if (mOrderDetail.getPickupType() == 0 && mOrderDetail.getDelivery() != null) {
            EventReporter.getInstance().reportEvent(OrderDetailActivity.this,"social_shop_expressLogistics_view");
            StoreBusManager.instance().getLogisticsUrl(mOrderDetail, new ActivityCallback<String>(OrderDetailActivity.this) {
                @Override
                public void handleResult(String url) {
                    AfWebViewUtils.startAfWebView(OrderDetailActivity.this, url);
                }

                @Override
                public void handleError(Exception error) {
                    Logger.e(OrderDetailActivity.class, error.getMessage());
                }
            });

        } else if (mOrderDetail.getPickupType() == 1) {
            EventReporter.getInstance().reportEvent(OrderDetailActivity.this,"social_shop_selfTakeLogistics_view");
            PreviewFlowActivity
                    .start(this, mOrderDetail.getOrderId(), mOrderDetail.getStatus(), mOrderDetail.getGoodsList());
        }
    }

    /**
     * 获取默认联系方式
     */
    private void getContactInfo() {
        // Loads the store's default contact in the background. The IM layout is enabled only when
        // the IM account is non-empty and the "com.nd.social.im" component is available; the call
        // layout only when the phone is non-empty. Each enabled layout gets its coloured icon and
        // text and this activity as click listener.
        postCommand(new ContextCommand(this) {
            @Override
            public Object perform() throws Exception {
                return fetchDefaultContact();
            }

            private ContactInfo fetchDefaultContact() throws Exception {
                return ServiceFactory.INSTANCE.getContactsService().getDefaultContact();
            }
        }, new ActivityCallback<ContactInfo>(this) {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void handleResult(ContactInfo result) {
                if (isFinishing()) {
                    return;
                }
                mContactInfo = result;
                if (mContactInfo != null) {
                    String contactIm = mContactInfo.getContactIm();
                    if (!TextUtils.isEmpty(contactIm) && ComponentHelper2.isComponentAvailable("com.nd.social.im")) {
                        findViewById(R.id.contact_layout).setEnabled(true);
                        findViewById(R.id.contact_layout).setOnClickListener(OrderDetailActivity.this);
                        ((TextView)findViewById(R.id.btn_contact_customer)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.social_mall_icon_message), null, null, null);
                        ((TextView)findViewById(R.id.btn_contact_customer)).setTextColor(getResources().getColor(R.color.store_textColorPrimary));
                    }

                    if (!TextUtils.isEmpty(mContactInfo.getContactPhone())) {
                        findViewById(R.id.call_layout).setEnabled(true);
                        findViewById(R.id.call_layout).setOnClickListener(OrderDetailActivity.this);
                        ((TextView)findViewById(R.id.btn_phone)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.social_mall_icon_call), null, null, null);
                        ((TextView)findViewById(R.id.btn_phone)).setTextColor(getResources().getColor(R.color.store_textColorPrimary));
                    }
                }
            }

            // On error both layouts stay disabled and nothing is shown.
            @Override
            public void handleError(Exception error) {
                if (isFinishing()) {
                    return;
                }
            }
        });
    }

    /**
     * Fills every order-dependent view from mOrderDetail. It removes views added by an earlier
     * call first, so running it again on reload replaces them rather than duplicating them.
     */
    private void initOrderInfo() {
        if (mOrderDetail == null) {
            return;
        }

        TextView orderIdTv = (TextView) findViewById(R.id.txt_order_id);
        // Matches any ASCII letter anywhere in the order id.
        Pattern p = Pattern.compile("[a-zA-Z]");
        // 特定语言环境下含字母的订单号右对齐
        if (OrderUtils.isArabicLocale() && !TextUtils.isEmpty(mOrderDetail.getOrderId())) {
            if (p.matcher(mOrderDetail.getOrderId()).find()) {
                orderIdTv.setGravity(Gravity.END);
            }
        } else {
            orderIdTv.setGravity(Gravity.START);
        }
        // The content description prefixes the "order id" label so screen readers announce what
        // the number is.
        orderIdTv.setContentDescription(getResources().getString(R.string.store_order_id) + mOrderDetail.getOrderId());
        orderIdTv.setText(mOrderDetail.getOrderId());
        ((TextView) findViewById(R.id.txt_create_time)).setText(TimeUtil2.formatTime(mOrderDetail.getCreateTime()));
        ((TextView) findViewById(R.id.txt_total_amount)).setText(OrderUtils.joinAmounts(OrderDetailActivity.this, mOrderDetail.getTotal(), getString(R.string.store_price_separate)));
        int deliveryType = mOrderDetail.getPickupType();
        FrameLayout receiverLayout = (FrameLayout) findViewById(R.id.receiver_layout);
        // Pickup type 0 shows the delivery receiver view, and type 1 shows the self-pickup view.
        // A view added by an earlier call is removed first, so a reload after login replaces it.
        for (int i = receiverLayout.getChildCount() - 1; i >= 0; i--) {
            View child = receiverLayout.getChildAt(i);
            if (child instanceof ReceiverView || child instanceof DetailSelfTakeView) {
                receiverLayout.removeViewAt(i);
            }
        }
        if (deliveryType == 0) {
            ReceiverView receiverView = new ReceiverView(this);
            receiverView.setData(mOrderDetail.getDelivery());
            receiverLayout.addView(receiverView);
        } else if (deliveryType == 1) {
            DetailSelfTakeView detailSelfTakeView = new DetailSelfTakeView(this);
            detailSelfTakeView.setData(mOrderDetail.getSelfTake());
            receiverLayout.addView(detailSelfTakeView);
        }

        // The status text is drawn here only for self-pickup orders or when the status is not
        // FINISH_RECEIVE; updateStatus, called right after loading, draws it again in every case.
        ServiceConstants.ORDER_STATUS orderStatus = ServiceConstants.getOrderStatus(mOrderDetail.getStatus());
        if (mOrderDetail.getPickupType() == 1
                || orderStatus != ServiceConstants.ORDER_STATUS.FINISH_RECEIVE) {
            updateStatusDescribe();
        }

        // 商品总价和优惠金额
        mGoodsLayout = (LinearLayout) findViewById(R.id.ll_store_order_detail_goods);
        // Old rows are removed before the list is cleared so that a reload does not stack rows.
        for (OrderDetailGoodItemView oldItemView : goodItemViews) {
            mGoodsLayout.removeView(oldItemView.getRoot());
        }
        goodItemViews.clear();
        if (!OrderUtils.isListEmpty(mOrderDetail.getGoodsList())) {
            mGoodsLayout.setVisibility(View.VISIBLE);

            // 商品列表布局
            for (OrderGoodsInfo goodsInfo : mOrderDetail.getGoodsList()) {
                OrderDetailGoodItemView itemView = new OrderDetailGoodItemView(OrderDetailActivity.this);
                itemView.updateView(goodsInfo, mOrderDetail,
                        ServiceConstants.getGoodsType(mOrderDetail.getType()), mOrderDetail.getStatus());
                mGoodsLayout.addView(itemView.getRoot());
                goodItemViews.add(itemView);
            }

            ((TextView) findViewById(R.id.txt_goods_count)).setText(getString(R.string.store_goods_prices));
            ((TextView) findViewById(R.id.txt_discount)).setText(getString(R.string.store_price_discount));
        }
        // 支付方式
        ((TextView) findViewById(R.id.tv_pay_type)).setText(getPayType(mOrderDetail.getTotal()));
        //运费金额
        Double shipFee = mOrderDetail.getShipFee();
        // The freight row is always visible: a delivery order with a non-zero fee shows the fee
        // formatted as CHANNEL_CASH, and a self-pickup order or a zero fee shows the free-shipping
        // text.
        findViewById(R.id.free_layout).setVisibility(View.VISIBLE);
        if (mOrderDetail.getPickupType() != 1 && !shipFee.equals(0.0)) {   //普通订单 且 运费不为0
            ((TextView) findViewById(R.id.txt_free)).setText(OrderUtils.formatPriceByCurrency(OrderDetailActivity.this, "CHANNEL_CASH", mOrderDetail.getShipFee()));
        } else {
            ((TextView) findViewById(R.id.txt_free)).setText(R.string.store_free_shipping);
        }
        //折扣、折扣金额

        boolean hasDiscount = false;
        // The discount row is hidden unless some total entry has saveAmount > 0; the discount and
        // original-price texts are set either way.
        List<OrderAmountInfo> total = mOrderDetail.getTotal();
        if (total != null) {
            for (OrderAmountInfo amountInfo : total) {
                if (amountInfo.getSaveAmount() > 0) {
                    hasDiscount = true;
                    break;
                }
            }
        }
        if (!hasDiscount) {
            findViewById(R.id.discount_layout).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.txt_discount_amount)).setText("-" + OrderUtils.joinSaveAmounts(this, mOrderDetail.getTotal(), "/"));
        ((TextView) findViewById(R.id.txt_old_total_price)).setText(
                getString(R.string.store_price_separate) + OrderUtils.joinNewGoodsAmounts(this, mOrderDetail.getTotal(), "/"));
        //赠送信息

        View giftRecvNameLay = findViewById(R.id.donate_layout);
        // The donate row is hidden by default and shown only when there is exactly one goods and
        // its gift receiver's uid differs from the current user's.
        giftRecvNameLay.setVisibility(View.GONE);

        List<OrderGoodsInfo> goodsList = mOrderDetail.getGoodsList();
        if (!OrderUtils.isListEmpty(goodsList)) {
            if (goodsList.size() == 1) {
                String giftReceiver = goodsList.get(0).getGiftReceiver();
                if (!TextUtils.isEmpty(giftReceiver)) {
                    if (OrderUtils.parseUid(giftReceiver) != UserAdapterHelper.getCurrentUserUid()) {
                        giftRecvNameLay.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 获取支付方式
     */
    private String getPayType(List<OrderAmountInfo> total) {
        // Joins the wallet display name of each total entry with "/", then removes the trailing
        // slash: currencies A and B give "A/B", and an empty list gives "".
        StringBuffer amountNameBuf = new StringBuffer();
        for (OrderAmountInfo orderAmountInfo : total) {
            amountNameBuf.append(WalletConfigManager.getInstance().getName(orderAmountInfo.getCurrency()));
            amountNameBuf.append("/");
        }
        if (amountNameBuf.length() > 0) {
            amountNameBuf.delete(amountNameBuf.length() - 1, amountNameBuf.length());
        }
        return getString(R.string.store_format_paytype, amountNameBuf.toString());
    }

    /**
     * Leaves the text unchanged when there are no goods; otherwise builds it from the order type,
     * the first goods' gift receiver, mUserMap, the status, the pickup type and the order id.
     */
    private void updateStatusDescribe() {
        if (mOrderDetail.getGoodsList() == null || mOrderDetail.getGoodsList().isEmpty()) {
            return;
        }
        mTxtStatusDescribe.setText(OrderUtils
                .getOrderStatusText(this, mOrderDetail.getType(),
                        mOrderDetail.getGoodsList().get(0).getGiftReceiver(), mUserMap, mOrderDetail.getStatus(),
                        mOrderDetail.getPickupType(), mOrderId));
    }

    private void updateStatus(ServiceConstants.ORDER_STATUS status) {
        // The new status is stored first, so updateStatusDescribe and later reads of getStatus see
        // it.
        mOrderDetail.setStatus(ServiceConstants.getOrderStatusValue(status));

        // 更新状态描述文字
        updateStatusDescribe();
        // The control bar gets the older delivery trace field, or "" when there is no delivery.
        String logisticisStatus = "";
        if (mOrderDetail.getDelivery() != null) {
            logisticisStatus = mOrderDetail.getDelivery().getDeliveryTrace();
        }
        mControlView.setData(mOrderDetail.getOrderId(), mOrderDetail.getType(),
                ServiceConstants.getOrderStatusValue(status), logisticisStatus,
                OrderUtils.hasCommentable(mOrderDetail.getGoodsList()), mOrderDetail.getPickupType(),
                mOrderDetail.getSelfTake(), true);
        mControlView.setAfterSaleStatus(mOrderDetail.getAftersaleFlag());

        // The footer is shown only when the control bar has something visible and
        // PayWaitOverTimeManager does not report the wait-overtime state for this order.
        if (mControlView.isVisibility() && !PayWaitOverTimeManager.instance().isPayWaitOverTimeStatus(status, mOrderId)) {
            mFooterView.setVisibility(View.VISIBLE);
        } else {
            mFooterView.setVisibility(View.GONE);
        }
    }

    //支付结果页
    private void toPayResultActivity(boolean result) {
        if (result) {
            // Both result pages use PayManager's order id, not mOrderId.
            PayResultActivity.startWhenSuc(this, mPayUtil.getOrderId());
        } else {
            PayResultActivity.startWhenFail(this, mPayUtil.getOrderId());
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish is called before the superclass handles the up navigation.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        // Clears the order state and cancels any pending pay wait so late callbacks find nulls,
        // then removes both bus receivers and the login listener registered in init.
        super.onDestroy();
        mOrderId = null;
        mOrderDetail = null;
        mContactInfo = null;
        if (mUserMap != null) {
            mUserMap.clear();
            mUserMap = null;
        }
        if (mPayUtil != null) {
            mPayUtil.cancelPayWait();
            mPayUtil = null;
        }

        if (mReceiver != null) {
            EventBus.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        EventBus.unregisterReceiver(mEventReceiver);
        SocialLoginListenerUtils.getInstance().unregister("store_login_logout_broadcast" ,  this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful cancel (RESULT_OK) tells the control bar to drop its after-sale
        // status; other results change nothing.
        if (REQUEST_CODE_CANCEL_ORDER == requestCode) {
            if (resultCode == RESULT_OK) {
                mControlView.dismissAfterSaleStatus();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The call layout shows a dialog with the contact phone whose positive button dials it,
        // and dismissing it makes an accessibility announcement. The contact layout opens an IM
        // chat with the contact's IM account.
        int resId = v.getId();
        if (resId == R.id.call_layout) {
            EventReporter.getInstance().reportEvent(this, "social_shop_orderDetail_phoneContact_click");
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(mContactInfo.getContactPhone());
            builder.positiveText(R.string.store_call).positiveColor(getResources().getColor(R.color.store_textColorConfirm));
            builder.negativeText(R.string.store_cancel).negativeColor(getResources().getColor(R.color.store_textColorConfirm));
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    SysIntent.dial(OrderDetailActivity.this, mContactInfo.getContactPhone());
                }
            });
            mPhoneDlg = builder.build();
            mPhoneDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getWindow().getDecorView().announceForAccessibility(getResources().getString(R.string.store_cd_close_dialog));
                }
            });
            mPhoneDlg.show();
        } else if (resId == R.id.contact_layout) {
            EventReporter.getInstance().reportEvent(this, "social_shop_orderDetail_IMContact_click");
            OrderUtils.openChat(this, mContactInfo.getContactIm());
        }
    }

    @Override
    public void onLogin() {
        // Refetches the detail after login; initOrderInfo clears the earlier rows and receiver
        // view, so they are not doubled.
        getOrderDetailInfo();
    }

    @Override
    public void onLoginCancel() {

    }

    @Override
    public void onPayChannelChange(String orderId, String payChannelCode) {
        // PayChannelDialog reports the chosen channel here; PayManager then pays, and its outcome
        // returns through the callback set in initPay.
        mPayUtil.payOrder(orderId, payChannelCode);
    }

}
