/*
 * Shows the order-confirmation screen for goods passed in by Intent, groups them by pickup mode
 * and shared self-pickup points, totals prices and freight, then creates the order and starts
 * payment through PayManager. onCreate binds views and calls loadData, which waits for both VIP
 * status and gold balance before initDatas, initListeners and refreshViews run, so the goods
 * views, flags and PayManager callbacks exist only after that point. Quantity, pickup and payment
 * events arrive on the EventBus and are handled in onEvent. Address, contact and self-pickup
 * pickers report back through onActivityResult. Most order-level values are sums over
 * goodsOrderListViews, while pickup, self-pickup and freight data are read from its first element.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.paylog.PayManager;
import com.nd.android.store.util.ComponentHelper2;
import com.nd.android.store.util.EventReporter;
import com.nd.android.store.util.GoodsShareTextBuilder;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.PriceCalculator;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.businiss.BalanceManager;
import com.nd.android.store.businiss.StoreBusManager;
import com.nd.android.store.businiss.UserInfoManager;
import com.nd.android.store.businiss.VipManager;
import com.nd.android.store.exception.CmdException;
import com.nd.android.store.view.bean.GoodForOrderGroupInfo;
import com.nd.android.store.view.bean.GoodForOrderInfo;
import com.nd.android.store.view.dialog.BuyNumDialog;
import com.nd.android.store.view.dialog.PayChannelDialog;
import com.nd.android.store.view.dialog.StoreDialogs;
import com.nd.android.store.view.itemview.GoodsOrderListView;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.selftakes.SelfTakesInfo;
import com.nd.android.storesdk.bean.selftakes.SelfTakesLastInfo;
import com.nd.android.storesdk.dao.bean.ExpressCalculationBean;
import com.nd.android.storesdk.dao.bean.ExpressGoodBean;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.android.storesdk.dao.bean.OrderPostFailBean;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import utils.SocialErrorMsgHelper;

/**
 * 订单确认Activity
 */
public class NewStoreOrderConfirmActivity extends NewStoreBaseActivity implements View.OnClickListener, EventReceiver<Object>, PayChannelDialog
        .OnPayChannelSelectedListener, GoodsOrderListView.GoodsOrderListViewListener {
    /**
     * 购买来源，来自商品详情
     */
    public static final int STORE_ORDER_FROM_DETAIL = 1;
    /**
     * 购买来源，来自购物车
     */
    public static final int STORE_ORDER_FROM_SHOPCART = 2;
    /**
     * Intent extra key for the purchase source; initDatas falls back to STORE_ORDER_FROM_DETAIL
     * when the extra is absent.
     */
    public static final String STORE_ORDER_FROM_TYPE = "from_type";
    /**
     * These three event codes are registered in onCreate and handled in onEvent: a quantity change
     * recomputes freight and total, a quantity click opens the quantity dialog, and a pickup
     * change refreshes the receiver panel and freight.
     */
    public static final String STORE_ORDER_NUM_CHANGE = "store_order_num_change";
    public static final String STORE_ORDER_NUM_CLICK = "store_order_num_click";
    public static final String STORE_ORDER_PICKUP_CHANGE = "store_order_pickup_change";

    /**
     * Passed to the contact picker through ICallBackListener.getRequestCode and matched in
     * onActivityResult to set the gift receiver.
     */
    private static final int REQUEST_SELECT_CONTACT = 2; // 选择赠送的人
    /**
     * Matched in onActivityResult, where the returned point is applied to the group whose id comes
     * back with it.
     */
    public static final int REQUEST_SELECT_SELF_TAKE = 3; // 选择自提点
    /**
     * Matched in onActivityResult, where the returned name and phone are applied to the group
     * whose id comes back with them.
     */
    public static final int REQUEST_EDIT_PERSON = 4; // 编辑提货人

    // 界面控件
    private LinearLayout mLlOrderGoods;
    private TextView mTvPvPrice; // 总价：包含运费
    private View mReceiverMsgView; // 收货地址及运费
    private TextView mTvOrderVirtualHint; // 虚拟商品提示
    private TextView mReceiverName; // 收货人姓名
    private TextView mReceiverTel; // 收货人电话
    private TextView mReceiverAdd; // 收货地址
    private View mReceiverMsgHintView; // 收货地址以及电话提示View
    private View mReceiverMsgPanelView; // 收货地址以及电话详细信息View
    private TextView mBuyConfirmTv; // 支付按钮

    private View mGiveToContainerView;

    /**
     * Used for both the add-address screen and the address list screen, so one onActivityResult
     * branch handles either result.
     */
    public static final int REQUEST_SELECT_ADDRESS = 1; // 选择地址

    /**
     * Set in both the result and error branches of the default-address fetch; onClick ignores taps
     * on the address panel until then, so the choice between add and list screens is made on a
     * settled mAddressId.
     */
    private boolean mIsGetDefaultFinished;
    /**
     * Null or empty means no delivery address; checkBeforeBuy then blocks delivery orders and
     * expressCalculation does nothing.
     */
    private String mAddressId;
    /**
     * Compared with "CHANNEL_GOLD" to decide between direct purchase and the channel dialog, and
     * with "CHANNEL_CASH" to decide whether freight is requested.
     */
    private String priceCurrency;

    private int fromType;// 从哪跳入

    /**
     * The flat list from the Intent; goodForOrderGroupInfos holds the groups built from it, with
     * one GoodsOrderListView per group in the same order.
     */
    private List<GoodForOrderInfo> goodForOrderInfos;
    private List<GoodForOrderGroupInfo> goodForOrderGroupInfos;

    private CheckBox mGiveToCb;
    private View mGiveToPersionPanel;
    private View mGiveToRemarkPanel;
    private TextView mGiveToPersionTv;
    /**
     * Uid string of the chosen contact; it is set only after the uid parses and differs from the
     * current user, and checkBeforeBuy requires it while the give-to box is checked.
     */
    private String mGiftReceiver; // 赠送人
    private EditText mGiveToRemarkEt;

    private TextView mStoreGiveToTitle;// 赠送控件

    private PayManager mPayUtil;
    /**
     * Gold balance from loadData; checkVirtualMoney compares it with the goods amount only,
     * without freight.
     */
    private int mPblIntegral;// 用户持有的U币值
    private boolean mIsVip;
    /**
     * True when at least one item is virtual; the next flag is true when no item is real, which
     * also holds for an empty list.
     */
    private boolean mHasVirtualProduct;
    private boolean mHasAllVirtualProduct;

    /**
     * The pay result page is chosen from mIsPaySuccess, but only once isOrderCreated is true.
     */
    private boolean mIsPaySuccess;
    private boolean isOrderCreated;// 订单是否已经创建

    /**
     * Built in initViews; the channel picked in it comes back through onPayChannelChange.
     */
    private PayChannelDialog payChannelSelectDialog;
    /**
     * Several methods read only index 0 for pickup type, self-pickup data and freight, so those
     * paths need at least one group.
     */
    private List<GoodsOrderListView> goodsOrderListViews = new ArrayList<GoodsOrderListView>();

    public NewStoreOrderConfirmActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the views and before loadData's result
        // adds goods views to mLlOrderGoods.
        this.setContentView(R.layout.store_activity_order_confirm);
        mPayUtil = new PayManager(this);
        initViews();
        loadData();
        // Unregistered in onDestroy.
        EventBus.registerReceiver(this, "social_shop_eventbus_key_payresult", STORE_ORDER_NUM_CHANGE, STORE_ORDER_NUM_CLICK, STORE_ORDER_PICKUP_CHANGE);
        sendEventWithGoodsid("social_shop_orderConfirm_view");
    }

    @SuppressWarnings("unchecked")
    private void initDatas() {
        Intent intent = getIntent();
        // Default covers callers that start the screen without start().
        fromType = intent.getIntExtra(STORE_ORDER_FROM_TYPE, STORE_ORDER_FROM_DETAIL);
        priceCurrency = intent.getStringExtra("order_price_currency");
        //可以直接转型的List
        goodForOrderInfos = (List<GoodForOrderInfo>) intent.getSerializableExtra("goods_for_order_infos");

        // Example: A with pickup type 0, B with 2, C with 1 gives one delivery group {A, B} typed
        // 0 followed by a self-pickup group {C} typed 1.
        goodForOrderGroupInfos = createGoodsGroup(goodForOrderInfos);
        for (GoodForOrderGroupInfo good : goodForOrderGroupInfos) {
            GoodsOrderListView view = new GoodsOrderListView(this);
            view.setGoodsOrderListViewListener(this);
            view.setDividerDrawable(getResources().getDrawable(R.drawable.store_shopcart_list_line));
            // 2 is LinearLayout.SHOW_DIVIDER_MIDDLE, so dividers appear only between rows.
            view.setShowDividers(2);
            // mIsVip is already set here because handleLoadResult assigns it before calling
            // initDatas.
            view.setData(good, fromType, mIsVip, priceCurrency);
            mLlOrderGoods.addView(view);
            goodsOrderListViews.add(view);
        }

        // Example: one virtual and one real item give mHasVirtualProduct true and
        // mHasAllVirtualProduct false; an empty list leaves both loops idle and makes the
        // all-virtual flag true.
        boolean hasRealProduct = false;
        for (GoodForOrderInfo goodForOrderInfo : goodForOrderInfos) {
            if (goodForOrderInfo.getGoodsDetailInfo().isVirtual()) {
                mHasVirtualProduct = true;
                continue;
            }
            hasRealProduct = true;
        }
        mHasAllVirtualProduct = !hasRealProduct;
    }

    private void initViews() {
        mReceiverMsgView = findViewById(R.id.ll_order_msg);
        mReceiverMsgPanelView = findViewById(R.id.rl_receiver_msg_panel);
        mReceiverName = (TextView) findViewById(R.id.tv_order_receiver_name);
        mReceiverTel = (TextView) findViewById(R.id.tv_order_receiver_tel);
        mReceiverAdd = (TextView) findViewById(R.id.tv_order_receiver_add);
        mReceiverMsgHintView = findViewById(R.id.tv_order_receiver_hint);

        //价格信息视图
        mTvPvPrice = (TextView) findViewById(R.id.tv_pv_price);

        // 创建订单View
        mBuyConfirmTv = (TextView) findViewById(R.id.tv_order_buy_confirm);


        // 赠送相关菜单
        mGiveToContainerView = findViewById(R.id.ll_order_give_to_container);
        mGiveToCb = (CheckBox) findViewById(R.id.cb_order_give_to);
        mGiveToPersionPanel = findViewById(R.id.rl_give_to_select);
        mGiveToPersionTv = (TextView) findViewById(R.id.tv_order_give_to_name);
        mGiveToRemarkPanel = findViewById(R.id.rl_give_to_remark);
        mGiveToRemarkEt = (EditText) findViewById(R.id.et_order_give_to_remark);


        mLlOrderGoods = (LinearLayout) findViewById(R.id.ll_order_goods);

        mStoreGiveToTitle = (TextView) findViewById(R.id.store_give_to_title);

        mTvOrderVirtualHint = (TextView) findViewById(R.id.tv_order_virtual_hint);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.store_order_confirm);

        // 构造支付方式选择对话框
        payChannelSelectDialog = new PayChannelDialog(this, this);
    }

    /**
     * The address and last self-pickup fetches are asynchronous, so the panel and total are drawn
     * first with the freight the views already hold; a loaded address later triggers
     * expressCalculation, which updates freight and redraws the total.
     */
    private void refreshViews() {
        getDefaultAddress();
        getLastSelfTakeInfo();
        refreshReceiverView();
        refreshGiveToPanel();
        setTotalPrice();
        payChannelSelectDialog.setChannel(priceCurrency);

    }

    private void setTotalPrice() {
        // Goods amount and freight are each summed across all groups before being added.
        double totalPrice = PriceCalculator.add(getTotalGoodsAmount(), getTotalShipFee());
        mTvPvPrice.setText(GoodsShareTextBuilder.formatPrice(this, totalPrice, priceCurrency));
    }

    private void initListeners() {
        mBuyConfirmTv.setOnClickListener(this);
        mReceiverMsgView.setOnClickListener(this);
        // The callbacks below keep isOrderCreated and mIsPaySuccess, which toPayResultActivity
        // reads to decide where to go.
        mPayUtil.setListener(new PayManager.PayCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onOrderCreated() {
                // Marks the order as existing so later payment outcomes can open the result page,
                // and reports success to the caller through RESULT_OK.
                isOrderCreated = true;
                EventBus.postEvent("social_shop_eventbus_key_create_order_success");
                setResult(RESULT_OK);
            }

            @Override
            public void onOrderFailed(Exception ex, List<OrderPostFailBean> failBeans) {
                // Failure arrives either as an exception or, with a null exception, as a list of
                // per-item failures.
                isOrderCreated = false;
                if (ex != null) {
                    // 创建订单失败
                    if (fromType == STORE_ORDER_FROM_DETAIL && ex instanceof CmdException) {
                        Throwable cause = ex.getCause();
                        if (cause != null && cause instanceof DaoException) {
                            ExtraErrorInfo errorInfo = ((DaoException) cause).getExtraErrorInfo();
                            if (errorInfo != null && "SHOP/ORDER_TICKET_CHK_NG".equals(errorInfo.getCode())) {
                                // 提货券校验未通过，展示提货券购买页面
                                GoodsDetailInfo goodsDetail = goodForOrderInfos.get(0).getGoodsDetailInfo();
                                StoreDialogs.showVoucherDialog(NewStoreOrderConfirmActivity.this, goodsDetail.getTicketPackId(), goodsDetail
                                        .getTicketUrlWeb(), goodsDetail.getTicketUrlCmp());
                                // Returning here suppresses the generic failure toast below.
                                return;
                            }
                        }
                    }

                    Logger.e(NewStoreOrderConfirmActivity.class, getString(R.string
                            .store_pay_failed));
                    // Reached for every other exception, including a DaoException from a
                    // shopping-cart purchase.
                    ToastUtil2.showToast(ex, R.string.store_pay_failed);
                } else {
                    // 如果有返回 则说明没有全部成功
                    if (!OrderUtils.isListEmpty(failBeans)) {

                        // A partial failure opens the failure screen with all goods and the failed
                        // entries, then closes this screen; a null exception with an empty list
                        // does nothing.
                        NewStoreOrderConfirmFailActivity.startActivity(NewStoreOrderConfirmActivity.this, goodForOrderInfos, failBeans);
                        EventBus.postEvent("social_shop_eventbus_key_from_shopcart_create_order_fail");//创建订单失败事件
                        finish();
                    }
                }
            }

            @Override
            public void onPaySuccess() {
                sendEventWithGoodsid("social_shop_orderConfirm_paySuccess_click");
                ToastUtil2.showToast(R.string.store_pay_success);
                // Set before toPayResultActivity so the success result page is chosen.
                mIsPaySuccess = true;
                toPayResultActivity();
            }

            @Override
            public void onPayWaiting() {
                // Only a toast; the screen stays open while the payment is still pending.
                ToastUtil2.showToast(R.string.store_charge_search_pay_success);
            }

            @Override
            public void onPayCancel() {
                ToastUtil2.showToast(R.string.store_pay_cancel);
                // Cancel and failure both lead to the failure result page, provided an order was
                // created.
                mIsPaySuccess = false;
                toPayResultActivity();
            }

            @Override
            public void onPayFailed(Exception e) {
                mIsPaySuccess = false;
                // The exception's own message is preferred; an empty message falls back to the
                // generic string.
                if (!TextUtils.isEmpty(e.getMessage())) {
                    ToastUtil2.showToast(e.getMessage());
                } else {
                    ToastUtil2.showToast(R.string.store_pay_failed);
                }

                toPayResultActivity();
            }

            @Override
            public void onPayTimeout() {
                // A timeout closes the screen without opening any result page.
                finish();
            }
        });
    }

    /**
     * 跳转到支付结果页面
     */
    private void toPayResultActivity() {
        // Without a created order there is no order id to show, so the screen stays open.
        if (!this.isOrderCreated) {
            return;
        }
        if (mIsPaySuccess) {
            PayResultActivity.startWhenSuc(NewStoreOrderConfirmActivity.this, mPayUtil.getOrderId());
        } else {
            PayResultActivity.startWhenFail(NewStoreOrderConfirmActivity.this, mPayUtil.getOrderId());
        }
        // Closing here keeps the confirmation screen out of the back stack behind the result page.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen explicitly before the default up handling runs.
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * 启动方法
     *
     * @param activity         上下文
     * @param goodsForOrderers 待下单的商品数据
     * @param type             支付币种
     * @param fromType         购买来源
     */
    public static void start(Activity activity, List<GoodForOrderInfo> goodsForOrderers, String type, int fromType) {
        Intent intent = new Intent(activity, NewStoreOrderConfirmActivity.class);
        // The cast throws ClassCastException unless the passed list is Serializable; initDatas
        // reads the same key back.
        intent.putExtra("goods_for_order_infos", (Serializable) goodsForOrderers);
        intent.putExtra("order_price_currency", type);
        intent.putExtra(STORE_ORDER_FROM_TYPE, fromType);
        activity.startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        // Purchase flow: report the click, validate with checkBeforeBuy, then pay.
        if (view == mBuyConfirmTv) {// 创建订单
            sendEventWithGoodsid("social_shop_orderConfirm_confirm_click");
            if (!checkBeforeBuy()) {
                return;
            }
            // Gold orders are created at once with the gold channel; any other currency first
            // shows the channel dialog with the token amount, and the chosen channel reaches
            // buyNow through onPayChannelChange.
            if (!priceCurrency.equals("CHANNEL_GOLD")) {
                payChannelSelectDialog.show("", priceCurrency, getTokenMoney(priceCurrency));
            } else {
                buyNow(priceCurrency);
            }
        } else if (view == mReceiverMsgView && mIsGetDefaultFinished) {// 收货地址

            // With no address the add-address screen opens, otherwise the address list opens with
            // the current id; both return under REQUEST_SELECT_ADDRESS.
            if (mAddressId == null) {
                EventReporter.getInstance().reportEvent(this, "social_shop_addressEdit_add");
                DeliverAddressActivity.startForResult(this, REQUEST_SELECT_ADDRESS, 1, null);
            } else {
                AddressListActivity.startForResult(this, REQUEST_SELECT_ADDRESS,
                        mAddressId);
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows its own toast, except
     * checkNum, which returns false without a toast here.
     */
    private boolean checkBeforeBuy() {
        // Pickup checks apply only when a real item exists and use the first group: type 0 needs
        // an address, type 1 needs a point id plus name and phone, and any other type passes.
        if (!mHasAllVirtualProduct) {
            GoodsOrderListView goodsOrderListView = goodsOrderListViews.get(0);
            if (goodsOrderListView.getCurPickupType() == 0 && TextUtils.isEmpty(mAddressId)) {
                ToastUtil2.showToast(R.string.store_receive_address_empty_hint);
                return false;
            } else if (goodsOrderListView.getCurPickupType() == 1) {
                if (TextUtils.isEmpty(goodsOrderListView.getSelfTakeInfoId())) {
                    ToastUtil2.showToast(R.string.store_st_id_empty_hint);
                    return false;
                } else if (TextUtils.isEmpty(goodsOrderListView.getSelfTakeUserName()) || TextUtils.isEmpty(goodsOrderListView
                        .getSelfTakePhoneNo())) {
                    ToastUtil2.showToast(R.string.store_st_edit_empty_hint);
                    return false;
                }
            }
        }
        // Gifting needs a receiver once the box is checked.
        if (mGiveToCb.isChecked() && TextUtils.isEmpty(mGiftReceiver)) {
            ToastUtil2.showToast(R.string.store_give_to_persion_empty_hint);
            return false;
        } else if (!checkVirtualMoney(mPblIntegral, priceCurrency)) {
            ToastUtil2.showToast(R.string.store_integral_not_enough);
            return false;
        } else if (!checkNum()) {
            return false;
        } else if (!isTotalAmountValid(PriceCalculator.add(getTotalGoodsAmount(), getTotalShipFee()))) {
            ToastUtil2.showToast(R.string.store_amount_order_err);
            return false;
        }
        return true;
    }


    /**
     * The gift receiver and remark are sent only while the box is checked; otherwise both are
     * empty strings.
     */
    private void buyNow(String priceCyurrency) {
        // 创建订单&立即支付
        List<OrderPostBean> orderPostBeanList = null;
        if (mGiveToCb.isChecked()) {
            orderPostBeanList = createOrderPostBeanList(true, mGiftReceiver, mGiveToRemarkEt.getText().toString());
        } else {
            orderPostBeanList = createOrderPostBeanList(false, "", "");
        }
        // Amounts are recomputed at purchase time so they match the current quantities and
        // freight.
        double goodsAmount = getTotalGoodsAmount();
        double shipFree = getTotalShipFee();
        createOrderAndPay(goodsAmount, shipFree, PriceCalculator.add(goodsAmount, shipFree), orderPostBeanList, priceCyurrency);
    }

    private void createOrderAndPay(double goodsAmount, double shipFree, double totalAmount, List<OrderPostBean> orderPostBeanList, String channel) {
        GoodsOrderListView goodsOrderListView = goodsOrderListViews.get(0);
        // Pickup type, point id, name and phone come from the first group only, the shopping-cart
        // flag comes from fromType, and voucher counts are summed over all groups.
        mPayUtil.createOrder(channel, orderPostBeanList, mAddressId, goodsAmount, shipFree, totalAmount, "", fromType == STORE_ORDER_FROM_SHOPCART,
                goodsOrderListView.getCurPickupType(), goodsOrderListView.getSelfTakeInfoId(), goodsOrderListView.getSelfTakeUserName(),
                goodsOrderListView.getSelfTakePhoneNo(), getVoucherNum());
    }


    //重新计算后的金额校验
    private boolean isTotalAmountValid(double totalAmount) {
        // 0.01 is the smallest accepted total; 0.0 fails and 0.01 passes.
        return totalAmount >= 0.01;
    }

    /**
     * 获取用户地址信息
     */
    private void getDefaultAddress() {
        // No fetch when nothing is delivered: all items virtual, or every group currently set to
        // self-pickup.
        if (!mHasAllVirtualProduct && !isAllSelf()) {
            postCommand(new ContextCommand(this) {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object perform() throws Exception {
                    return fetchDefaultAddress();
                }

                public ReceiptAddressInfo fetchDefaultAddress() throws Exception {
                    return ServiceFactory.INSTANCE.getAddressService().getDefaultAddress();
                }
            }, new ActivityCallback<ReceiptAddressInfo>(this) {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void handleResult(ReceiptAddressInfo result) {
                    // Set in both branches so the address panel responds even after a failed
                    // fetch.
                    mIsGetDefaultFinished = true;
                    refreshAddressData(result);
                }

                @Override
                public void handleError(Exception exception) {
                    LogHandler.d("TAG_MALL", exception + "/t获取用户默认信息失败");
                    mIsGetDefaultFinished = true;
                    // A failure is shown the same way as having no address.
                    mAddressId = null;
                    mReceiverMsgHintView.setVisibility(View.VISIBLE);
                    mReceiverMsgPanelView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 获取上次的自提信息
     */
    private void getLastSelfTakeInfo() {
        // Only groups typed 1 or 2 can use self-pickup, so the last-used point is fetched only
        // when one exists.
        boolean needGetLastSelfTake = false;
        for (GoodForOrderGroupInfo groupInfo : goodForOrderGroupInfos) {
            if (groupInfo.getPickupType() == 2 || groupInfo.getPickupType() == 1) {
                needGetLastSelfTake = true;
                break;
            }
        }

        if (needGetLastSelfTake) {
            postCommand(new ContextCommand(this) {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object perform() throws Exception {
                    return fetchSelfTakeLastInfo();
                }

                public SelfTakesLastInfo fetchSelfTakeLastInfo() throws Exception {
                    return ServiceFactory.INSTANCE.getSelfTakeService().getSelfTakeLastInfo();
                }
            }, new ActivityCallback<SelfTakesLastInfo>(this) {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void handleResult(SelfTakesLastInfo result) {
                    refreshSelfTakeData(result);

                }

                @Override
                public void handleError(Exception exception) {
                    // Only DaoException failures are shown; others are dropped silently.
                    if (exception instanceof DaoException) {
                        SocialErrorMsgHelper.toastDaoErrorMsg(NewStoreOrderConfirmActivity.this, (DaoException) exception);
                    }
                }
            });
        }
    }

    /**
     * 刷新地址数据
     *
     * @param addressInfo 收货地址
     */
    private void refreshAddressData(ReceiptAddressInfo addressInfo) {
        // A null address shows the hint and skips the freight request.
        if (addressInfo == null) {
            mAddressId = null;
            mReceiverMsgHintView.setVisibility(View.VISIBLE);
            mReceiverMsgPanelView.setVisibility(View.GONE);
        } else {
            mReceiverMsgHintView.setVisibility(View.GONE);
            mReceiverMsgPanelView.setVisibility(View.VISIBLE);
            mAddressId = addressInfo.getId();
            mReceiverName.setText(addressInfo.getConsignee());
            mReceiverTel.setText(addressInfo.getMobile());
            // Parts are joined with no separator, and country, province, city and county are
            // skipped when empty; the street line is always appended.
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(addressInfo.getCountryName())) {
                sb.append(addressInfo.getCountryName());
            }
            if (!TextUtils.isEmpty(addressInfo.getProvinceName())) {
                sb.append(addressInfo.getProvinceName());
            }
            if (!TextUtils.isEmpty(addressInfo.getCityName())) {
                sb.append(addressInfo.getCityName());
            }
            if (!TextUtils.isEmpty(addressInfo.getCountyName())) {
                sb.append(addressInfo.getCountyName());
            }
            sb.append(addressInfo.getAddress());

            mReceiverAdd.setText(sb);
            // Freight depends on the address, so it is recomputed each time a non-null address is
            // shown.
            expressCalculation();
        }
    }

    /**
     * 刷新自提数据
     *
     * @param selfTakesLastInfo 上次的自提信息
     */
    private void refreshSelfTakeData(SelfTakesLastInfo selfTakesLastInfo) {
        // The last point is applied only when present and enabled, and then to every group view.
        if (selfTakesLastInfo.getSelfTake() != null && selfTakesLastInfo.getSelfTake().isEnabled()) {
            for (GoodsOrderListView goodsOrderListView : goodsOrderListViews) {
                goodsOrderListView.setSelfTakesLastInfo(selfTakesLastInfo);
            }
        }
    }

    /**
     * 刷新收获地址View
     */
    private void refreshReceiverView() {
        // The panel is hidden when nothing is delivered; with mixed goods the virtual hint also
        // appears.
        if (mHasAllVirtualProduct || isAllSelf()) {
            mReceiverMsgView.setVisibility(View.GONE);
        } else {
            mReceiverMsgView.setVisibility(View.VISIBLE);
            mTvOrderVirtualHint.setVisibility(mHasVirtualProduct ? View.VISIBLE : View
                    .GONE);
        }

    }

    /**
     * 刷新赠送信息
     */
    private void refreshGiveToPanel() {
        // 虚拟商品可以赠送
        if (goodForOrderInfos.size() == 1&& goodForOrderInfos.get(0).getGoodsDetailInfo().isGiftable()) {
            if (ComponentHelper2.isComponentAvailable("com.nd.social.im")) {
                mGiveToContainerView.setVisibility(View.VISIBLE);
            } else {
                // Returning here leaves the give-to listeners unset.
                return;
            }

            String virtualName = getString(R.string.store_order_virtual);
            // The virtual-goods word is inserted into the title and then highlighted in blue by
            // OrderUtils.highlightText.
            String storeGiveToTitle = getString(R.string.store_order_give_to, virtualName);

            SpannableString spanString = OrderUtils.highlightText(this,
                    storeGiveToTitle, virtualName, R.color.store_give_to_blue_color, 0);

            mStoreGiveToTitle.setText(spanString);

            // Checking the box reveals the receiver and remark rows; unchecking hides them.
            mGiveToCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    sendEventWithGoodsid("social_shop_orderConfirm_send_click");
                    mGiveToPersionPanel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    mGiveToRemarkPanel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });
            mGiveToPersionPanel.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // 选择赠送人
                    AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.im/contact_choose?showVOrg=0"),
                            new ICallBackListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public int getRequestCode() {
                            return REQUEST_SELECT_CONTACT;
                        }

                        @Override
                        public Activity getActivityContext() {
                            return NewStoreOrderConfirmActivity.this;
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled picker leaves all state unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECT_ADDRESS && data != null) {
                // 获取地址信息
                ReceiptAddressInfo receiptAddressInfo = (ReceiptAddressInfo) data.getSerializableExtra("KEY_ADDRESS_INFO");
                // A null address without the empty flag refetches the default; otherwise the
                // result is shown, and a null with the empty flag clears the address.
                boolean isEmpty = data.getBooleanExtra("EDIT_ADDRESS_EMPTY", false);
                if (receiptAddressInfo == null && !isEmpty) {
                    getDefaultAddress();
                } else {
                    refreshAddressData(receiptAddressInfo);
                }
            } else if (requestCode == REQUEST_SELECT_CONTACT && data != null) {// 赠送给朋友
                String uid = data.getStringExtra("uid");
                // An empty uid leaves the current receiver unchanged.
                if (!TextUtils.isEmpty(uid)) {
                    Long uidLong = 0L;
                    try {
                        // A non-numeric uid is logged and ignored.
                        uidLong = Long.valueOf(uid);
                    } catch (NumberFormatException e) {
                        Logger.e(NewStoreOrderConfirmActivity.class, e.getMessage());
                        return;
                    }
                    // Choosing oneself shows a toast and keeps the previous receiver.
                    if (UserAdapterHelper.getCurrentUserUid() == uidLong) {
                        ToastUtil2.showToast(R.string.store_give_to_persion_not_self);
                    } else {
                        // The uid is stored at once, and the displayed name fills in when the
                        // async lookup returns.
                        mGiftReceiver = uid;
                        UserInfoManager.instance().getDisplayName(uidLong, new ActivityCallback<String>(this) {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void handleResult(String result) {
                                mGiveToPersionTv.setText(result);
                            }

                            @Override
                            public void handleError(Exception exception) {
                                Logger.e(NewStoreOrderConfirmActivity.class, exception
                                        .getMessage());
                            }
                        });
                    }
                }
            } else if (requestCode == REQUEST_SELECT_SELF_TAKE && data != null) {
                SelfTakesInfo takesInfo = (SelfTakesInfo) data.getSerializableExtra("self_take");
                if (takesInfo != null) {
                    // Only the first group whose id matches receives the point; an unmatched id
                    // changes nothing.
                    String selfTakeGoodGroupId = data.getStringExtra("self_take_good_group_id");
                    for (GoodsOrderListView goodsOrderListView : goodsOrderListViews) {
                        if (goodsOrderListView.getGoodForOrderGroupInfo().getGroupId().equals(selfTakeGoodGroupId)) {
                            goodsOrderListView.updateSelfTakesInfo(takesInfo);
                            break;
                        }
                    }
                }
            } else if (requestCode == REQUEST_EDIT_PERSON && data != null) {
                // Name and phone go to the first group whose id matches.
                String groupId = data.getStringExtra("self_take_good_group_id");
                for (GoodsOrderListView goodsOrderListView : goodsOrderListViews) {
                    if (goodsOrderListView.getGoodForOrderGroupInfo().getGroupId().equals(groupId)) {
                        goodsOrderListView.updateSelfUser(data.getStringExtra("self_take_name"), data.getStringExtra
                                ("self_take_tel"));
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any pending payment wait and drops the manager before unregistering events.
        if (mPayUtil != null) {
            mPayUtil.cancelPayWait();
            mPayUtil = null;
        }
        EventBus.unregisterReceiver(this);
        super.onDestroy();
    }


    /**
     * 上报点击事件
     *
     * @param eventId 点击事件ID
     */
    private void sendEventWithGoodsid(String eventId) {
        // The map stays empty, so events are reported with no extra parameters.
        Map<String, String> ext = new HashMap<String, String>();
        EventReporter.getInstance().reportEventWithParams(this, eventId, ext);
    }


    private void loadData() {
        // The block is released in onCompleted or onError.
        lockLoadDataByBlock();
        // zip pairs one VIP value with one gold value; an error from either source goes to
        // onError.
        Observable.zip(VipManager.getInstance().getVip(), BalanceManager.getInstance().getGoldObservable(), new Func2<Object, Object,
                HashMap<String, Object>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public HashMap<String, Object> call(Object o, Object o2) {
                // The sources are expected to emit a Boolean and an Integer; other types fail the
                // cast and reach onError.
                return buildVipAndGold((Boolean) o, (Integer) o2);
            }

            public HashMap<String, Object> buildVipAndGold(Boolean vip, Integer gold) {
                HashMap<String, Object> vipAndGolds = new HashMap<>();
                vipAndGolds.put("vip", vip);
                vipAndGolds.put("gold", gold);
                return vipAndGolds;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {
                unLockLoadDataByBlock();
            }

            @Override
            public void onError(Throwable e) {
                // Without VIP and balance data the screen cannot price the order, so it closes.
                unLockLoadDataByBlock();
                ToastUtil2.showToast(e.getMessage());
                Logger.e(NewStoreOrderConfirmActivity.class, e.getMessage());
                finish();
            }

            @Override
            public void onNext(Object obj) {
                handleLoadResult((HashMap<String, Object>) obj);
            }

            public void handleLoadResult(HashMap<String, Object> result) {
                mIsVip = (boolean) result.get("vip");
                mPblIntegral = (int) result.get("gold");
                // initDatas must run first, since refreshViews and the listeners use the groups,
                // views and virtual flags it builds.
                initDatas();
                initListeners();
                refreshViews();
            }
        });
    }


    private void showBuyNumDialog(final GoodForOrderInfo goodForOrderInfo) {
        final BuyNumDialog buyNumDialog = new BuyNumDialog();
        // Bounds are 1 to the smaller of inventory and the sale-strategy limit when that limit is
        // set.
        int min = 1;
        int skuRawNum = goodForOrderInfo.getSkuInfo().getInventory();
        int saleStrategyNum = OrderUtils.getStrategyQuantity(goodForOrderInfo.getGoodsDetailInfo()
                .getSaleStrategy());

        int max;
        // Example: inventory 10 and limit 3 give 3; limit -1 gives 10; inventory 2 and limit 5
        // give 2.
        if (saleStrategyNum > -1 && skuRawNum > saleStrategyNum) {
            max = saleStrategyNum;
        } else {
            max = skuRawNum;
        }

        buyNumDialog.show(min, max, goodForOrderInfo.getToBuyNum(), NewStoreOrderConfirmActivity
                .this, new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                // An invalid entry keeps the dialog open without changing the quantity.
                if (buyNumDialog.isValid()) {
                    updateItemNum(goodForOrderInfo, buyNumDialog.getTargetNum());
                    buyNumDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onEvent(String code, Object arg) {
        // The event code picks the handler; the payment result map is passed straight to
        // PayManager.
        if (code.equals("social_shop_eventbus_key_payresult")) {
            Logger.i(PayManager.TAG, "订单确认页面收到事件");
            // 支付消息处理
            mPayUtil.onPayEvent((MapScriptable) arg);
        } else if (code.equals(STORE_ORDER_NUM_CHANGE)) {
            // A new quantity changes the freight request and the goods amount, so both are
            // recomputed.
            expressCalculation();
            setTotalPrice();
        } else if (code.equals(STORE_ORDER_NUM_CLICK)) {
            // The event argument is the item whose quantity row was tapped.
            showBuyNumDialog((GoodForOrderInfo) arg);
        } else if (code.equals(STORE_ORDER_PICKUP_CHANGE)) {
            // Type 0 recalculates freight, type 1 sets the first group's freight to 0.0, and any
            // Integer argument redraws the total.
            refreshReceiverView();
            if (arg != null && arg instanceof Integer) {
                if ((int) arg == 0) {
                    expressCalculation();
                } else if ((int) arg == 1) {
                    GoodsOrderListView goodsOrderListView = goodsOrderListViews.get(0);
                    goodsOrderListView.updateShipFee(0.0);
                }
                setTotalPrice();
            }
        }
    }

    //重新计算运费
    private void expressCalculation() {
        // Freight is requested only for real goods that are not all self-pickup, with an address
        // set and a cash price; otherwise the current freight stays.
        if (!mHasAllVirtualProduct && !isAllSelf() && !TextUtils.isEmpty(mAddressId) && priceCurrency.equals("CHANNEL_CASH")) {
            // The block is released in both callbacks below.
            lockLoadDataByBlock();
            GoodForOrderGroupInfo goodForOrderGroupInfo = goodsOrderListViews.get(0).getGoodForOrderGroupInfo();
            ExpressCalculationBean expressCalculationBean = new ExpressCalculationBean();
            expressCalculationBean.setAddressId(mAddressId);
            List<ExpressGoodBean> expressGoodBeans = new ArrayList<>();
            // Only the first group's items and quantities are sent.
            for (GoodForOrderInfo goodForOrderInfo : goodForOrderGroupInfo.getGoodForOrderInfoList()) {
                ExpressGoodBean expressGoodBean = new ExpressGoodBean();
                expressGoodBean.setCount(goodForOrderInfo.getToBuyNum());
                expressGoodBean.setGoodsId(goodForOrderInfo.getGoodsDetailInfo().getId());
                expressGoodBeans.add(expressGoodBean);
            }
            expressCalculationBean.setGoods(expressGoodBeans);
            StoreBusManager.instance().expressCalculation(expressCalculationBean, new ActivityCallback<Double>(this) {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void handleResult(Double result) {
                    unLockLoadDataByBlock();
                    // The returned freight is stored on the first group, and the total is then
                    // redrawn.
                    goodsOrderListViews.get(0).updateShipFee(result);
                    setTotalPrice();
                }

                @Override
                public void handleError(Exception exception) {
                    unLockLoadDataByBlock();
                    Logger.e(NewStoreGoodsDetailActivity.class, exception
                            .getMessage());
                    ToastUtil2.showToast(exception.getMessage());
                }
            });
        }
    }

    /**
     * Pickup type 1 means self-pickup only and type 2 allows delivery or self-pickup; types 0 and
     * 2 are pooled, any type 0 makes the pool a delivery group, and any other type gets no group
     * and no view.
     */
    public List<GoodForOrderGroupInfo> createGoodsGroup(List<GoodForOrderInfo> goodForOrderInfoList) {
        List<GoodForOrderGroupInfo> goodForOrderGroupInfoList = new ArrayList<>();
        List<GoodForOrderInfo> selfTakeGoods = new ArrayList<>();
        GoodForOrderGroupInfo allGoodGroup = null;
        for (GoodForOrderInfo forOrderInfo : goodForOrderInfoList) {
            int pickupType = forOrderInfo.getGoodsDetailInfo().getPickupType();
            if (pickupType == 1) {
                selfTakeGoods.add(forOrderInfo);
                continue;
            }
            // Items with such types are left out of every group, so they appear in no view, no
            // total and no order entry.
            if (pickupType != 0 && pickupType != 2) {
                continue;
            }
            if (allGoodGroup == null) {
                allGoodGroup = new GoodForOrderGroupInfo();
                allGoodGroup.setGroupId(UUID.randomUUID().toString());
                allGoodGroup.setPickupType(2);
                allGoodGroup.setGoodForOrderInfoList(new ArrayList<GoodForOrderInfo>());
            }
            // One delivery-only item turns the whole pool into a delivery group, because delivery
            // is the mode all pooled items share.
            if (pickupType == 0) {
                allGoodGroup.setPickupType(0);
            }
            allGoodGroup.getGoodForOrderInfoList().add(forOrderInfo);
        }
        // Groups are added in order: the pooled group or its splits first, then the
        // self-pickup-only groups.
        splitAllList(goodForOrderGroupInfoList, allGoodGroup);
        splitSelfList(goodForOrderGroupInfoList, selfTakeGoods, 1);
        return goodForOrderGroupInfoList;
    }

    private void splitAllList(List<GoodForOrderGroupInfo> goodForOrderGroupInfoList, GoodForOrderGroupInfo allGoodGroup) {
        if (allGoodGroup != null) {
            // 全部商品都可送货也可自提时，按共同自提点拆分
            if (allGoodGroup.getPickupType() == 2) {
                splitSelfList(goodForOrderGroupInfoList, allGoodGroup.getGoodForOrderInfoList(), 2);
            } else {
                goodForOrderGroupInfoList.add(allGoodGroup);
            }
        }
    }

    /**
     * 找出2个自提商品列表的共同自提点
     *
     * @param goodForOrderGroupInfoList
     * @param selfTakeGoods
     * @param selfType
     */
    private void splitSelfList(List<GoodForOrderGroupInfo> goodForOrderGroupInfoList, List<GoodForOrderInfo> selfTakeGoods, int selfType) {
        // Items are grouped greedily in list order. Example: A{p1,p2}, B{p2,p3}, C{p4} gives group
        // {A,B} with points [p2], and C goes to other and then forms group {C} with [p4].
        ArrayList<String> commSelfTakeIds = null;
        GoodForOrderGroupInfo selfTakeGoodGroup = null;
        List<GoodForOrderInfo> other = new ArrayList<>();
        for (GoodForOrderInfo goodForOrderInfo : selfTakeGoods) {
            List<String> selfIds = goodForOrderInfo.getGoodsDetailInfo().getSelftakesIdList();
            if (commSelfTakeIds == null) {
                selfTakeGoodGroup = new GoodForOrderGroupInfo();
                selfTakeGoodGroup.setGroupId(UUID.randomUUID().toString());
                selfTakeGoodGroup.setGoodForOrderInfoList(new ArrayList<GoodForOrderInfo>());
                selfTakeGoodGroup.setPickupType(selfType);
                commSelfTakeIds = new ArrayList<String>();
                commSelfTakeIds.addAll(selfIds);
                selfTakeGoodGroup.getGoodForOrderInfoList().add(goodForOrderInfo);
            } else {
                // The intersection is taken on a copy, so an item that shares no point with the
                // group leaves the running set as it was and goes to "other". The recursion then
                // regroups those.
                ArrayList<String> commIds = new ArrayList<String>(commSelfTakeIds);
                commIds.retainAll(selfIds);
                if (!commIds.isEmpty()) {
                    commSelfTakeIds = commIds;
                    selfTakeGoodGroup.getGoodForOrderInfoList().add(goodForOrderInfo);
                } else {
                    other.add(goodForOrderInfo);
                }
            }
        }

        // An empty input creates no group; otherwise each call places at least its first item, so
        // the recursion ends.
        if (selfTakeGoodGroup != null) {
            // The group keeps the points common to all its items.
            selfTakeGoodGroup.setSelfIds(commSelfTakeIds);
            goodForOrderGroupInfoList.add(selfTakeGoodGroup);
        }

        if (!other.isEmpty()) {
            splitSelfList(goodForOrderGroupInfoList, other, selfType);
        }
    }

    /**
     * 获取商品总金额
     *
     * @return
     */
    private double getTotalGoodsAmount() {
        // Each group's goods amount is added with PriceCalculator.add; no groups gives 0.
        double totalOrderAmount = 0;
        for (GoodsOrderListView goodsOrderListView : goodsOrderListViews) {
            totalOrderAmount = PriceCalculator.add(totalOrderAmount, goodsOrderListView.getGoodsAmount());
        }
        return totalOrderAmount;
    }

    private double getTotalShipFee() {
        // Sums each group's freight the same way; self-pickup groups contribute whatever freight
        // they hold, 0.0 after a switch to type 1.
        double totalShipFree = 0;
        for (GoodsOrderListView goodsOrderListView : goodsOrderListViews) {
            totalShipFree = PriceCalculator.add(totalShipFree, goodsOrderListView.getShipFee());
        }
        return totalShipFree;
    }

    /**
     * 检测u币是否足够
     *
     * @param mPbl
     * @return
     */
    private boolean checkVirtualMoney(double mPbl, String priceCurrency) {
        // Non-gold currencies always pass; for gold, a balance of 50 against goods worth 60 fails.
        return !("CHANNEL_GOLD".equals(priceCurrency)) || mPbl >= getTotalGoodsAmount();
    }

    /**
     * 检查各组商品的购买数量
     *
     * @return 全部通过时返回true
     */
    private boolean checkNum() {
        // Stops at the first group whose own check fails.
        for (GoodsOrderListView goodsOrderListView : goodsOrderListViews) {
            if (!goodsOrderListView.checkNum()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取商品所需的提货券数量
     *
     * @return
     */
    private int getVoucherNum() {
        // Total vouchers needed across all groups; createOrderAndPay sends it with the order.
        int voucherNum = 0;
        for (GoodsOrderListView goodsOrderListView : goodsOrderListViews) {
            voucherNum += goodsOrderListView.getVoucherNum();
        }
        return voucherNum;
    }

    /**
     * 获取订单所需的代币数目
     *
     * @param priceCurrency
     * @return
     */
    private int getTokenMoney(String priceCurrency) {
        // Sum of each group's token amount for the currency; it is passed to the channel dialog.
        int goldCount = 0;
        for (GoodsOrderListView goodsOrderListView : goodsOrderListViews) {
            goldCount += goodsOrderListView.getTokenMoney(priceCurrency);
        }
        return goldCount;
    }


    private void updateItemNum(GoodForOrderInfo goodForOrderInfo, int toBuyNum) {
        for (GoodsOrderListView goodsOrderListView : goodsOrderListViews) {
            // Stops at the first group that reports it applied the change.
            if (goodsOrderListView.updateItemNum(goodForOrderInfo, toBuyNum)) {
                break;
            }
        }
    }

    /**
     * @param giveTo       是否需要赠送
     * @param giveToUserID 赠送对象
     * @param remark       赠送留言
     * @return 订单内容
     */
    public List<OrderPostBean> createOrderPostBeanList(boolean giveTo, String giveToUserID, String
            remark) {
        // Each group builds its own entries with the same gift settings, and they are concatenated
        // in group order.
        List<OrderPostBean> orderPostBeanList = new ArrayList<>();
        for (GoodsOrderListView goodsOrderListView : goodsOrderListViews) {
            List<OrderPostBean> orderPostBeans = goodsOrderListView.createOrderPostBeanList(giveTo, giveToUserID, remark);
            orderPostBeanList.addAll(orderPostBeans);
        }
        return orderPostBeanList;
    }

    @Override
    public void onPayChannelChange(String channelType, String priceCurrency) {
        // Only the selected currency is used; the channel type is ignored.
        buyNow(priceCurrency);
    }

    /**
     * True only when every group is currently set to self-pickup; with no groups it is also true,
     * which skips the address fetch.
     */
    private boolean isAllSelf() {
        for (GoodsOrderListView goodsOrderListView : goodsOrderListViews) {
            if (goodsOrderListView.getCurPickupType() != 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lets the goods list views take the same loading block this activity uses for its own
     * requests.
     */
    @Override
    public void doLockLoadDataByBlock() {
        lockLoadDataByBlock();
    }

    @Override
    public void doUnLockLoadDataByBlock() {
        unLockLoadDataByBlock();
    }
}
