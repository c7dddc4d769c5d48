/*
 * Lets the user pick a recharge item and a payment channel, creates a signed order on the server,
 * hands that order to a payment component, and then polls the server until the order is confirmed
 * paid. onCreate reads the coin type, currency prefix, tip text and exchange rate from the Intent.
 * It then loads the goods list over HTTP and the channel list through a KV data provider observer.
 * Grid clicks set selectedIndex and the shown fee, and the confirm button runs submitPay, then
 * createOrder, then getDynamicKey, then WalletApi.createOrder. The payment outcome comes back as a
 * WalletAliPayEvent on EventBus, which starts the one-second polling loop built from handler,
 * pollRunnable and queryOrderStatus; on success it opens WalletChargeResultActivity. goodsList,
 * selectedIndex, payChannel, chargeAmount, orderId and pollCount are shared between these
 * callbacks, so goods must have loaded before any of them index goodsList.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.star.wallet.format.AmountFormatter;
import com.nd.sdp.star.wallet.base.BaseActivity;
import com.nd.sdp.star.wallet.base.CurrentUser2;
import com.nd.sdp.star.wallet.module.adapter.ChargeNumAdapter;
import com.nd.sdp.star.wallet.module.api.WalletApi;
import com.nd.sdp.star.wallet.module.entity.CreateOrderRequestBean;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletAllGoodsInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGetDynamicKeyResultInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGoodInfo;
import com.nd.sdp.star.wallet.module.entity.WalletChargeOrderResultInfo;
import com.nd.sdp.star.wallet.module.event.WalletAliPayEvent;
import com.nd.sdp.star.wallet.module.widget.ChannelButton;
import com.nd.sdp.star.wallet.utils.GlobalVariables;
import com.nd.sdp.star.wallet.utils.NetworkUtil;
import com.nd.sdp.star.wallet.utils.WalletConstants;
import com.nd.sdp.star.wallet.utils.WalletEnv;
import com.nd.sdp.star.wallet.utils.WalletUtils;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.MD5;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值activity
 */
public class WalletChargeActivity extends BaseActivity {
    /** 布局文件 */
    private GridView goodsGrid = null; // 数量选择
    private ChargeNumAdapter goodsAdapter = null;
    /**
     * Replaced wholesale by loadGoods with a fixed-size list backed by the server rows; until then
     * it is empty, and every lookup by selectedIndex depends on that load.
     */
    private List<ModuleWalletGoodInfo> goodsList = new ArrayList<>();
    private RadioGroup channelGroup; // 支付渠道RadioGroup
    private TextView payFeeTv = null; // 需支付人民币数量
    /**
     * Written only in jumpToResult, just before it is sent to the result page.
     */
    private String chargeNum = null; // 充值牛币数量
    private TextView confirmPayBtn = null; // 确认支付按钮
    private TextView moneyTransTipTv = null; // 金钱兑换Emoney比例提示
    private TextView topTipTv = null; // 顶部提示文字

    // 商品查询参数
    private int pageNum = 1; // 页数
    /**
     * pageNum, pageSize and goodsType are sent unchanged to WalletApi.queryAllGoods, so only the
     * first 16 goods of that type are ever requested.
     */
    private int pageSize = 16; // 每页数量
    private String goodsType = "virtualMoney"; // 商品类型

    private String coinType; // 支付类型
    private String rechargeInfo; // 充值提示
    private String cashPrefix; // 给定币种单符
    private double exchangeRate; // 充值比例
    /**
     * Static, so the value is shared by all instances and outlives this activity; it starts at 0,
     * so the first item's data is used when nothing was clicked.
     */
    private static int selectedIndex = 0; // 当前选中项位置
    /**
     * Set only through setChargeAmount from outside this class; it is the order amount for the
     * any-amount item and the count shown on the result page for it.
     */
    private String chargeAmount = null; // 充值数量（Emoney）
    /**
     * Created in onCreate before anything can post pollRunnable to it.
     */
    private Handler handler;
    private String orderId;
    private String currencyName = null; // 货币名称
    private String payChannel;
    /**
     * Counts status queries for one payment; it is reset by onEventMainThread and incremented by
     * every queryOrderStatus call.
     */
    private int pollCount = 0;
    private IKvDataProvider channelProvider;
    private IKvDataObserver channelObserver;
    /**
     * With DURATION this gives roughly 30 seconds of waits, plus request time, before polling
     * gives up.
     */
    private static final int MAX_POOL_COUNT = 30; // 最多轮询30次
    private static final int DURATION = 1000; // 轮询间隔1秒

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_wallet_charge);
        // Bound to the main looper, so pollRunnable and the UI updates it triggers run on the UI
        // thread.
        handler = new Handler(getMainLooper());
        coinType = getIntent().getStringExtra("COIN_TYPE");
        cashPrefix = getIntent().getStringExtra("CASH_PREFIX");
        rechargeInfo = getIntent().getStringExtra("RECHARGE_INFO");
        // Falls back to 0.1 when the caller passes no rate; the value only reaches
        // ChargeNumAdapter.
        exchangeRate = getIntent().getDoubleExtra("EXCHANGE_RATE", 0.1d);
        // Must run after the extras are read, because initViews uses rechargeInfo and cashPrefix,
        // and before bindListeners, which attaches listeners to the views found here.
        initViews();
        bindListeners();
        // Registration lets onEventMainThread receive payment results; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        goodsGrid = (GridView) findView(R.id.module_wallet_charge_num_grid_view); // 数量列表
        payFeeTv = (TextView) findView(R.id.module_wallet_charge_payrmb_fee); // 需支付金额

        setToolbarTitle(R.string.module_wallet_charge); // 标题
        setSupportActionBar(toolbar);
        confirmPayBtn = (TextView) findView(R.id.module_wallet_charge_confirm_pay_btn); // 确认支付
        moneyTransTipTv = (TextView) findView(R.id.module_wallet_charge_money_trans_tip_tv); // 金钱兑换牛币比例提示
        topTipTv = (TextView) findView(R.id.module_wallet_charge_top_tip_tv); // 顶部提示文字
        channelGroup = (RadioGroup) findView(R.id.rg_charge_pay_channel);

        moneyTransTipTv.setText(rechargeInfo);
        // Shows a zero fee with the currency prefix before any item is picked.
        updateFeeTip(0d);
        // Both loads are asynchronous, so the grid and the channel buttons fill in later.
        loadGoods();
        loadPaymentChannels();
    }

    private void loadPaymentChannels(){
        try {
            // If no provider is registered under this key, no channel buttons are added and
            // payChannel stays null.
            IKvDataProvider dataProvider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:support_payment_channel");
            if (dataProvider != null) {

                // The JSON string of this query is both the observer key and the getString
                // argument, which ties the observer to exactly this lookup; coinType fills both
                // the channel field and the type field.
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("source_component_id",  WalletEnv.getInstance().getmComponentId());
                jsonObj.put("payment_channel", coinType);
                jsonObj.put("payment_type", coinType);

                channelObserver = new IKvDataObserver() {
                    @Override
                    public void onChange(KvDataProviderBase dataProviderBase, String key, String value) {
                        // Results that arrive after the activity starts finishing are ignored.
                        if (!isFinishing()) {
                            try {
                                JSONObject jo = new JSONObject(value);
                                JSONArray ja = jo.getJSONArray("data");

                                // getJSONArray throws rather than returning null when "data" is
                                // missing, so that case lands in the catch; an empty array
                                // disables payment.
                                if (ja == null || ja.length() < 1) {
                                    confirmPayBtn.setEnabled(false);
                                } else {
                                    for( int i = 0; i < ja.length(); i++){
                                        JSONObject object = ja.getJSONObject(i);

                                        ChannelButton channelButton = new ChannelButton(WalletChargeActivity.this);
                                        channelButton.setChannelButton(i, object.getString("payment_channel"),
                                                object.getString("channel_pic_enable"),
                                                object.getString("channel_name"));
                                        // Buttons are appended, so each onChange call adds a full
                                        // set of buttons to the group.
                                        channelGroup.addView(channelButton, LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                    }
                                    // payChannel is set directly as well, so the first channel is
                                    // used even if check(0) fires no change callback; check(0)
                                    // selects the view whose id is 0.
                                    payChannel = ja.getJSONObject(0).getString("payment_channel");
                                    channelGroup.check(0);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                confirmPayBtn.setEnabled(false);
                            }
                        }
                    }
                };
                // Kept so onDestroy can detach the observer.
                channelProvider = dataProvider;
                dataProvider.addObserver(jsonObj.toString(), channelObserver);
                // The return value is ignored; channel data is handled only in the observer's
                // onChange.
                dataProvider.getString(jsonObj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure here, including from building the query JSON, leaves the confirm button
            // disabled.
            confirmPayBtn.setEnabled(false);
        }
    }

    /**
     * 更新需要支付的费用
     */
    public void updateFeeTip(double amount) {
        // Rounds to two decimals: 12.345 becomes Math.round(1234.5) = 1235, divided by 100 gives
        // 12.35; the cast keeps the division in floating point.
        double money = (double) Math.round(amount * 100) / 100;
        String text;
        // A zero fee is written as a literal "0" instead of going through AmountFormatter.
        if (0 == money) {
            text = String.format(getResources().getString(R.string.module_wallet_charge_pay_money),
                    cashPrefix, "0");
        } else {
            text = String.format(getResources().getString(R.string.module_wallet_charge_pay_money),
                    cashPrefix, AmountFormatter.format(String.valueOf(money)));
        }
        payFeeTv.setText(text);
    }

    /**
     * 事件绑定
     */
    private void bindListeners() {
        // 充值项选取
        goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter highlights the cell, and selectedIndex then drives the order's
                // product, its signature, the analytics and the result page.
                goodsAdapter.selectItem(position);
                selectedIndex = position;
                // The "NDGoldAny" item lets the user enter any amount. Its fee is set in
                // the input, while the other items use their fixed real price.
                if ("NDGoldAny".equals(goodsList.get(position).getGood_code())) { // 判断是否选择任意数量充值
                    updateFeeTip(0.0);
                } else {
                    double rmbFee = goodsList.get(position).getPrice_real(); // 牛币折算金额
                    updateFeeTip(rmbFee);
                }
            }
        });

        channelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is resolved through the activity's view lookup and cast to
                // ChannelButton, whose channel becomes the one sent with the order.
                ChannelButton channelButton = (ChannelButton) findView(checkedId);
                payChannel = channelButton.getChannel();
            }
        });

        // 确认支付
        confirmPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPay();
            }
        });
        // Called last, after all of this class's listeners are bound.
        initCommonViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 查询商品列表
     */
    public void loadGoods() {
        WalletApi.queryAllGoods(pageNum, pageSize, goodsType, new WalletPaymentHttpCallback() {
            @Override
            public void onHttpSuccess(Object o) {
                handleGoods((ModuleWalletAllGoodsInfo) o);
            }

            public void handleGoods(ModuleWalletAllGoodsInfo result) {
                if (!isFinishing() && result != null) {
                    // Each successful load replaces both the list and the adapter, so an earlier
                    // grid selection is lost.
                    goodsList = Arrays.asList(result.getRows()); // 列表形式
                    goodsAdapter = new ChargeNumAdapter(WalletChargeActivity.this, goodsList, exchangeRate); // 初始化数量列表适配器
                    goodsGrid.setAdapter(goodsAdapter); // 数量选择适配器加载
                    // Writes the global emoney name before using it, so other code reading
                    // WalletConstants sees the same value; the ${nd_emoney_name} placeholder in
                    // the server text is replaced with it.
                    WalletConstants.ND_EMONEY_NAME = GlobalVariables.getInstance().getWallet_emoney_name();
                    // currencyName is kept for the result page, and coinName fills the top tip;
                    // both are the same substituted text.
                    currencyName = result.getObj().replace("${nd_emoney_name}", WalletConstants.ND_EMONEY_NAME);
                    String coinName = result.getObj().replace("${nd_emoney_name}", WalletConstants.ND_EMONEY_NAME);
                    String topTipText = String.format(getResources().getString(R.string.module_wallet_charge_select_charge_num),
                            coinName); // 顶部提示文字
                    topTipTv.setText(topTipText);
                }
            }

            @Override
            public void onHttpFail(Exception e) {
                e.printStackTrace();
                // There is no retry, so the grid stays empty after a failed load.
                WalletUtils.showExceptionMessage(e);
            }
        });
    }

    /**
     * 设置选中项位置
     *
     * @param i 选中项位置索引
     */
    public void setSelectedIndex(int i) {
        selectedIndex = i;
    }

    /**
     * 设置充值牛币数量
     *
     * @param num
     */
    public void setChargeAmount(String num) {
        // Only this setter supplies chargeAmount; submitPay passes it on without checking it.
        chargeAmount = num;
    }

    /**
     * 提交支付
     */
    public void submitPay() {
        try {
            // Disabling first blocks double submits; each early exit re-enables the button, while
            // the order path leaves it disabled until a payment result, an HTTP failure or
            // jumpToResult.
            confirmPayBtn.setEnabled(false);
            if (!NetworkUtil.isNetworkConnected(this)) {
                ToastUtil.show(R.string.module_wallet_net_work_err);
                confirmPayBtn.setEnabled(true);
            } else {
                // Validation reads the displayed fee text rather than the goods data; a zero fee,
                // as shown before selection or for the any-amount item, is rejected when
                // AmountFormatter.parse yields exactly "0".
                String amountTv = payFeeTv.getText().toString();
                if (TextUtils.isEmpty(amountTv)) { // 支付金额为空
                    ToastUtil.show(getResources().getString(R.string.module_wallet_please_select_or_input_charge_num));
                    confirmPayBtn.setEnabled(true);
                } else {
                    String amount = AmountFormatter.parse(amountTv.toString());
                    if ("0".equals(amount)) { // 支付金额为0

                        ToastUtil.show(getResources().getString(R.string.module_wallet_the_charge_num_cannot_be_zero));
                        confirmPayBtn.setEnabled(true);
                    } else {
                        // chargeAmount is passed for every item, but the signing step clears it
                        // for fixed-price items.
                        String productId = goodsList.get(selectedIndex).getId();
                        createOrder(chargeAmount, productId, payChannel);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createOrder(String amount, String productId, String payChannel) {
        try {
            // Final so the nested callbacks can finish filling in and signing the same request.
            final CreateOrderRequestBean param = new CreateOrderRequestBean();
            param.setUid(String.valueOf(CurrentUser2.getUserId())); // 用户ID
            param.setClient_ip(NetworkUtil.getLocalIpAddress(this)); // 客户端IP
            param.setPay_source(2); // 支付来源
            param.setChannel(payChannel);
            param.setGood_id(productId);

            param.setAmount(amount); //任意金额充值额度

            // 获取服务器动态参数，拼接成为请求签名
            WalletApi.getDynamicKey(new WalletPaymentHttpCallback() {
                @Override
                public void onHttpSuccess(Object o) {
                    handleDynamicKey((ModuleWalletGetDynamicKeyResultInfo) o);
                }

                public void handleDynamicKey(ModuleWalletGetDynamicKeyResultInfo result) {
                    if (!isFinishing()) {
                        String dynamickey = result.getKey();
                        String signValue;
                        if ("NDGoldAny".equals(goodsList.get(selectedIndex).getGood_code())) {
                            signValue = MD5.getMD5(param.getAmount()
                                    + param.getChannel()
                                    + param.getClient_ip()
                                    + param.getGood_id()
                                    + param.getPay_source()
                                    + param.getUid()
                                    + dynamickey);
                        } else {
                            signValue = MD5.getMD5(param.getChannel()
                                    + param.getClient_ip()
                                    + param.getGood_id()
                                    + param.getPay_source()
                                    + param.getUid()
                                    + dynamickey);
                            // Amount is cleared only after signing, so fixed-price orders go out
                            // with an empty amount that matches the unsigned field.
                            param.setAmount("");
                        }
                        param.setSign(signValue);
                        WalletApi.createOrder(param, new WalletPaymentHttpCallback() {
                            @Override
                            public void onHttpSuccess(Object o) {
                                handleOrder((WalletChargeOrderResultInfo) o);
                            }

                            public void handleOrder(WalletChargeOrderResultInfo result) {
                                if(!isFinishing()) {
                                    // This local map shadows the request bean named param; it
                                    // carries the channel, component id and order id to the
                                    // payment component.
                                    MapScriptable<String, String> param = new MapScriptable<>();
                                    param.put("payment_channel", result.getPayment_channel());
                                    param.put("source_component_id",  WalletEnv.getInstance().getmComponentId());

                                    //获取订单Id，根据订单Id轮询是否支付成功
                                    orderId = result.getOrder_id();

                                    param.put("order_id", result.getOrder_id());

                                    // After this the class learns the payment outcome only through
                                    // onEventMainThread.
                                    AppFactory.instance().triggerEvent(WalletChargeActivity.this,
                                            "wallet_event_change_channel",
                                            param);

                                    // Analytics are sent once the order exists, before the payment
                                    // outcome is known.
                                    reportChargeEvent();
                                    reportChannelEvent();
                                }
                            }

                            @Override
                            public void onHttpFail(Exception e) {
                                e.printStackTrace();
                                WalletUtils.showExceptionMessage(e);
                                // Re-enabled so the user can retry after the order request fails.
                                confirmPayBtn.setEnabled(true);
                            }
                        });
                    }
                }

                @Override
                public void onHttpFail(Exception e) {
                    WalletUtils.showExceptionMessage(e);
                    e.printStackTrace();
                    confirmPayBtn.setEnabled(true);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportChannelEvent(){
        MapScriptable table = new MapScriptable<>();
        table.put("operate_name", "onEventValue");
        table.put("operate_param", "wallet_coin_charge_event");

        Map<String, String> map = new HashMap<>();
        map.put("action", "充值-支付方式");
        map.put("charge_channel", payChannel);
        table.put("operate_param_map", map);
        // The channel is sent both inside the parameter map and as the event value.
        table.put("operate_param_value", payChannel);

        AppFactory.instance().triggerEvent(this, "appfactory_data_analytics_event", table);
    }

    private void reportChargeEvent() {
        MapScriptable table = new MapScriptable<>();
        table.put("operate_name", "onEventValue");
        table.put("operate_param", "wallet_coin_charge_event");

        Map<String, String> map = new HashMap<>();
        map.put("action", "充值-充值金额");
        // Combines count and price, e.g. num 100 and price 10.0 give "100-10.0"; the event value
        // is the product id.
        map.put("charge_num", goodsList.get(selectedIndex).getNum() + "-" + goodsList.get(selectedIndex).getPrice_real());
        table.put("operate_param_map", map);
        table.put("operate_param_value", goodsList.get(selectedIndex).getId());

        AppFactory.instance().triggerEvent(this, "appfactory_data_analytics_event", table);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown: stop receiving events, cancel a queued poll, close the progress dialog so it
        // does not outlive the window, and detach the channel observer.
        EventBus.getDefault().unregister(this);
        // Only queued runs are removed; a query already in flight is stopped by the isFinishing
        // checks in its callback.
        handler.removeCallbacks(pollRunnable);
        dismissCheckingDialog();
        if (channelProvider != null) {
            channelProvider.removeObserver(channelObserver);
        }
    }

    /**
     * 跳转至充值结果页
     */
    protected void jumpToResult() {
        // Re-enabled although the activity finishes below.
        confirmPayBtn.setEnabled(true);
        // The any-amount item reports the entered chargeAmount; fixed items report their
        // configured count.
        if ("NDGoldAny".equals(goodsList.get(selectedIndex).getGood_code())) {
            chargeNum = chargeAmount; // 充值的牛币数量
        } else {
            chargeNum = String.valueOf(goodsList.get(selectedIndex).getNum()); // 充值的牛币数量
        }
        Intent resultIntent = new Intent(WalletChargeActivity.this,
                WalletChargeResultActivity.class);
        resultIntent.putExtra(
                "charge_nd_num",
                chargeNum);
        resultIntent.putExtra(
                "currency_type",
                currencyName);
        startActivity(resultIntent);
        // Finishing keeps back navigation from returning to this page.
        finish();
    }

    /**
     * 支付取消后操作
     */
    protected void onPayCancel() {
        ToastUtil.show(R.string.module_wallet_pay_cancel);
        confirmPayBtn.setEnabled(true);
    }

    /**
     * 支付错误后操作
     */
    protected void onPayFail() {
        ToastUtil.show(R.string.module_wallet_pay_fail);
        confirmPayBtn.setEnabled(true);
    }

    private void queryOrderStatus() {
        // Each call sends one verification request; its callback either ends polling or schedules
        // pollRunnable again after DURATION.
        WalletApi.verifyOrderRequest(orderId, new WalletPaymentHttpCallback() {
            @Override
            public void onHttpSuccess(Object o) {
                handleQueryResult((HashMap) o);
            }

            public void handleQueryResult(HashMap result) {
                if(!isFinishing()) {
                    Logger.i("WalletChargeActivity", "currentCount:" + pollCount);
                    // A true result ends polling with the result page; otherwise polling stops
                    // with a toast and finish once pollCount reaches MAX_POOL_COUNT, or else
                    // re-queues.
                    boolean status = (Boolean) result.get("result");
                    if (status) {
                        dismissCheckingDialog();
                        jumpToResult();
                    } else if (pollCount >= MAX_POOL_COUNT) {
                        dismissCheckingDialog();
                        confirmPayBtn.setEnabled(true);
                        ToastUtil.show(R.string.module_wallet_pay_wait_after);
                        finish();
                    } else {
                        handler.postDelayed(pollRunnable, DURATION);
                    }
                }
            }

            @Override
            public void onHttpFail(Exception e) {
                // On failure polling also stops at the limit, but without a toast or finish,
                // leaving the user on this page.
                if (isFinishing()) {
                    return;
                }
                if (pollCount < MAX_POOL_COUNT) {
                    handler.postDelayed(pollRunnable, DURATION);
                } else {
                    dismissCheckingDialog();
                    confirmPayBtn.setEnabled(true);
                }
            }

        });
        // Incremented when the request is issued, so a callback that runs after this method
        // returns sees a count that includes its own query: the 30th query brings pollCount to 30
        // and stops the loop.
        pollCount++;
    }

    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            queryOrderStatus();
            // Drops any other queued copy, so a single delayed poll stays pending at most.
            handler.removeCallbacks(pollRunnable);
        }
    };


    /**
     * 支付结果处理
     * @param event
     */
    public void onEventMainThread(WalletAliPayEvent event) {
        // Statuses 0 and 1 both start verification with the server, 2 is a cancel, and 3 or any
        // other value is treated as a failure.
        switch (event.getStatus()) {
            case 0:
            case 1:
                // Reset so every payment gets the full number of status queries.
                pollCount = 0;
                showCheckingDialog();
                queryOrderStatus();
                break;
            case 2:
                onPayCancel();
                break;
            case 3:
                onPayFail();
                break;
            default:
                onPayFail();
                break;
        }
    }

    private MaterialDialog progressDialog;

    /**
     * 充值检查中的弹出框
     */
    private void showCheckingDialog() {
        // Built lazily once and reused for later payments.
        if (progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(this)
                    .content(R.string.module_wallet_check_charge)
                    .progress(true, 0)
                    .build();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // 返回键关闭当前页面
                        WalletChargeActivity.this.finish();
                    }
                    // Returning false leaves the key to the dialog's normal handling after the
                    // back key finishes the activity.
                    return false;
                }
            });
        }
        progressDialog.show();
    }

    private void dismissCheckingDialog() {
        // The checks make this a no-op when the dialog was never built or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
