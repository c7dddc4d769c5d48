/*
 * Shows a recharge sheet when a pay request finds the user's e-money balance short of the order
 * amount; if the balance already covers the order, it forwards the request straight to
 * consumption. onCreate parses the caller's JSON pay parameters and then queries the balance. If
 * the balance is short, it loads goods, picks a default good near the shortfall, and builds
 * payment channel buttons from a key-value provider. Confirm fetches a dynamic key, signs and
 * creates a charge order, and raises a change-channel event; payment outcomes arrive as
 * WalletAliPayEvent on the EventBus, and a verified success credits the balance and either
 * consumes the order or reloads goods. Back or close reports a cancel result to the caller before
 * finishing.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.pay.ack.PayAckManager;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.star.wallet.base.CurrentUser2;
import com.nd.sdp.star.wallet.module.api.WalletApi;
import com.nd.sdp.star.wallet.module.entity.CreateOrderRequestBean;
import com.nd.sdp.star.wallet.module.entity.EmoneyBalanceItem;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletAllGoodsInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGetDynamicKeyResultInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGoodInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletQueryEmoneyBalanceResultInfo;
import com.nd.sdp.star.wallet.module.entity.WalletChargeOrderResultInfo;
import com.nd.sdp.star.wallet.module.event.WalletAliPayEvent;
import com.nd.sdp.star.wallet.module.widget.ChannelButton;
import com.nd.sdp.star.wallet.utils.FastJsonUtil;
import com.nd.sdp.star.wallet.utils.NetworkUtil;
import com.nd.sdp.star.wallet.utils.WalletEnv;
import com.nd.sdp.star.wallet.utils.WalletUtils;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.security.MD5;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletShortcutRechargeActivity extends Activity {

    private TextView titleView;
    private TextView hintView;
    private ImageView moneyIconView;
    private TextView leftMoneyView;
    private RecyclerView goodsRecycler;
    private Button confirmButton;
    private RadioGroup channelGroup;
    private ImageView closeView;

    /** 支付参数*/
    private MapScriptable payParam;
    /** 支付渠道*/
    private String payChannel;
    /** 订单号*/
    private String payOrderId;
    /** 充值订单*/
    private String chargeOrderId;

    /**
     * The good that confirm will order. selectSuitedGoods sets it to the default, and tapping a
     * row replaces it.
     */
    private ModuleWalletGoodInfo selectedGood;
    /**
     * Current e-money balance, parsed from the first balance item's string. onPaySuccess raises it
     * locally instead of querying the server again.
     */
    private double balance = 0.0d;
    /**
     * Amount the pending order needs, read from order_detail.money. It stays 0.0 when that field
     * is absent or fails to parse, and then any non-negative balance counts as enough.
     */
    private double orderMoney = 0.0d;
    /**
     * Amount credited to balance when the current charge succeeds.
     */
    private double selectedGoodNum = 0.0d;

    /**
     * Whether balances are shown with two decimals; taken from the balance item.
     */
    private boolean isDouble = false;



    /**
     * Shared by both holder types, so accessibility services announce each goods row as a
     * checkable radio button. Its checked state mirrors the row view's selected flag, which the
     * no-icon rows set in onBindViewHolder.
     */
    private View.AccessibilityDelegate accessibilityDelegate = new View.AccessibilityDelegate() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            info.setClassName(RadioButton.class.getName()); // 改变Button的类名
            info.setCheckable(true);
            info.setChecked(host.isSelected());
            info.setSelected(false);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_wallet_shortcut_recharge_activity);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives payment
        // results only while this activity exists.
        EventBus.getDefault().register(this);
        // Order matters here. Pay params must be parsed before the balance query, because its
        // callback compares against orderMoney and forwards payParam. Views must exist before the
        // listeners and that callback touch them.
        loadPayParams();
        initViews();
        bindListeners();
        loadEmoneyBalance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Only a request that carried params gets a cancel result. The result echoes the caller's
        // source_component_id and the order id taken from pay_params.
        if (payParam != null) {
            MapScriptable payResult = new MapScriptable();
            payResult.put("result", false);
            payResult.put("code", "PAYMENT/PAY_CANCEL");
            payResult.put("name", getResources().getString(R.string.module_wallet_pay_cancel));
            payResult.put("source_component_id", payParam.get("source_component_id"));
            payResult.put("order_id", payOrderId);

            // Orders registered with PayAckManager get their result through their ack side; all
            // others receive it as an app event under the same name.
            if (PayAckManager.getInstance().isOrderUseAck(payOrderId)) {
                PayAckManager.getInstance().getPaySideAck(payOrderId).doPayResultWithoutAck("payment_event_pay_result", payResult);
            } else {
                AppFactory.instance().triggerEvent(this, "payment_event_pay_result", payResult);
            }
        }

        finish();
    }

    private void loadPayParams() {
        // The intent extra param holds JSON, and pay_params and order_detail inside it are
        // themselves JSON strings, parsed a second time below. Example: an order_detail of
        // {"money": 65} gives orderMoney 65.0.
        payParam = FastJsonUtil.json2obj(getIntent().getStringExtra("param"), MapScriptable.class);
        if (payParam != null){
            if (payParam.get("pay_params") != null){
                try {
                    // A parse failure here is only logged and leaves payOrderId null.
                    payOrderId = new JSONObject((String)payParam.get("pay_params")).optString("order_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (payParam.get("order_detail") != null){
                try {
                    JSONObject jsonObject = new JSONObject((String) payParam.get("order_detail"));
                    orderMoney = jsonObject.optDouble("money", 0.0d);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initViews() {
        titleView      = (TextView)findViewById(R.id.module_wallet_tv_title);
        hintView       = (TextView)findViewById(R.id.module_wallet_tv_left_hint);
        moneyIconView  = (ImageView)findViewById(R.id.module_wallet_iv_money_icon);
        leftMoneyView  = (TextView)findViewById(R.id.module_wallet_tv_left_money);
        goodsRecycler = (RecyclerView)findViewById(R.id.module_wallet_rv);
        confirmButton  = (Button)findViewById(R.id.module_wallet_btn_confirm);
        channelGroup   = (RadioGroup) findViewById(R.id.module_wallet_rg_channel);
        closeView      = (ImageView) findViewById(R.id.module_wallet_iv_close);

        // Clears the activity's own title; the sheet's heading is the titleView text set once the
        // balance arrives.
        setTitle(null);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedGood stays null until goods have loaded, so an early tap only shows an
                // error toast.
                if (selectedGood != null){
                    // Snapshots the amount at confirm time, so onPaySuccess credits what was
                    // ordered even if another row is tapped meanwhile.
                    selectedGoodNum = selectedGood.getNum();
                    createOrder(String.valueOf(selectedGood.getPrice_real()), selectedGood.getId(), payChannel);
                } else {
                    ToastUtil.show(R.string.module_wallet_recharge_error);
                }
            }
        });

        channelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked child is a ChannelButton, and the channel it carries becomes the one
                // sent with the next order.
                ChannelButton channelButton = (ChannelButton)findViewById(checkedId);
                payChannel = channelButton.getChannel();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close takes the same path as Back, so the caller still gets the cancel result.
                onBackPressed();
            }
        });
    }

    /**
     * Icon goods go in a three-column grid and plain goods in a single column. GridLayoutManager
     * extends LinearLayoutManager, which lets one variable hold either. An empty list leaves the
     * previous adapter in place.
     */
    private void showGoods(ArrayList<ModuleWalletGoodInfo> goodsList, boolean hasIcon) {
        if (goodsList != null && goodsList.size() > 0){
            GoodsAdapter adapter = new GoodsAdapter(this, goodsList, hasIcon);
            LinearLayoutManager layoutManager;
            if (hasIcon){
                layoutManager = new GridLayoutManager(this, 3);
            } else {
                layoutManager = new LinearLayoutManager(this);
            }
            goodsRecycler.setLayoutManager(layoutManager);
            goodsRecycler.setAdapter(adapter);
            // selectSuitedGoods always puts its chosen default into the list it returns, so
            // indexOf finds the row to highlight.
            adapter.setSelectedIndex(goodsList.indexOf(selectedGood));
        }
    }

    private void loadEmoneyBalance() {
        // Queries only the CHANNEL_EMONEY balance. A failure just shows the error and leaves the
        // sheet without goods or channels.
        WalletApi.queryEmoneyBalanceByCode(new WalletPaymentHttpCallback<ModuleWalletQueryEmoneyBalanceResultInfo>(){

            @Override
            public void onHttpSuccess(ModuleWalletQueryEmoneyBalanceResultInfo o) {
                applyBalance(o);
            }

            @Override
            public void onHttpFail(Exception ex) {
                WalletUtils.showExceptionMessage(ex);
            }

            public void applyBalance(ModuleWalletQueryEmoneyBalanceResultInfo result) {
                // Only the first balance item is used; a missing or empty item list leaves the
                // sheet blank.
                if (result != null && result.getItems() != null && result.getItems().length > 0){
                    EmoneyBalanceItem emoneyBalanceItem = result.getItems()[0];
                    isDouble = emoneyBalanceItem.getIsDouble();//保留几位数。
                    // The balance arrives as a string and is parsed here; later credits and
                    // comparisons all use this double.
                    balance = Double.parseDouble(emoneyBalanceItem.getBalance());//取出balance

                    titleView.setText(getString(R.string.module_wallet_emoney_not_enough, emoneyBalanceItem.getName()));
                    titleView.announceForAccessibility(titleView.getText().toString().trim());

                    hintView.setText(getString(R.string.module_wallet_emoney_left, emoneyBalanceItem.getName()));

                    ImageLoader.getInstance().displayImage(emoneyBalanceItem.getMstrUrl(),moneyIconView);

                    refreshBalanceText();

                    //余额不小于订单金额，直接消费，否则显示商品
                    if (balance >= orderMoney){
                        // The balance covers the order, e.g. a balance of 80 against an orderMoney
                        // of 65. The caller's own payParam is forwarded as a consume event, and
                        // the sheet closes without showing goods.
                        AppFactory.instance().triggerEvent(WalletShortcutRechargeActivity.this, "payment_event_consume_pay_order", payParam);
                        finish();
                    } else {
                        //加载商品
                        loadGoods();
                    }
                }
            }
        },"CHANNEL_EMONEY");
    }

    private void loadGoods(){
        // Goods are listed only after the balance shows a shortfall. This also runs again after a
        // successful charge that still leaves the balance short.
        WalletApi.queryAllGoods(0,0,"virtualMoney",new WalletPaymentHttpCallback<ModuleWalletAllGoodsInfo>(){
            @Override
            public void onHttpSuccess(ModuleWalletAllGoodsInfo o) {
                applyGoods(o);
            }

            public void applyGoods(ModuleWalletAllGoodsInfo result) {
                boolean hasIcon = false;
                // Whether rows show icons is decided by the first row as received, before
                // selectSuitedGoods re-sorts the array.
                if (result.getRows() != null && result.getRows().length > 0 && !TextUtils.isEmpty(result.getRows()[0].getIcon())){
                    hasIcon = true;
                }
                showGoods(selectSuitedGoods(result.getRows()), hasIcon);

                // Channels load every time goods load; on later calls the guard in the observer
                // keeps the existing buttons.
                loadChannels();
            }

            @Override
            public void onHttpFail(Exception ex) {
                ThrowableExtension.printStackTrace(ex);
                WalletUtils.showExceptionMessage(ex);
            }
        });
    }

    private void loadChannels() {
        try {
            // Channels come from the payment component's key-value provider. The key is a JSON
            // string naming this wallet component and the cash channel, and a null provider adds
            // no buttons.
            IKvDataProvider provider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:support_payment_channel");
            if(provider != null)
            {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("source_component_id", WalletEnv.getInstance().getmComponentId());
                jsonObj.put("payment_channel", "CHANNEL_CASH");
                jsonObj.put("payment_type", "CHANNEL_CASH");

                // Buttons are built only when this observer's onChange runs for the key; the
                // return value of the getString call below is ignored.
                provider.addObserver(jsonObj.toString(), new IKvDataObserver() {
                    @Override
                    public void onChange(KvDataProviderBase ob, String key, String data) {
                        // Data can arrive while the sheet is closing, and nothing is built then.
                        if (isFinishing()){
                            return;
                        }
                        // A reload after a recharge brings the same channels: their buttons stay,
                        // with the one chosen still checked.
                        if (channelGroup.getChildCount() > 0){
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            JSONArray supportChannels = jsonObject.getJSONArray("data");

                            // Entries are added in order until the first CHANNEL_EMONEY,
                            // CHANNEL_FRIEND_PAY or CHANNEL_EMONEY_RMB entry, where the loop
                            // stops, so entries after it get no button.
                            if (supportChannels != null && supportChannels.length() >= 1){
                                String payment_channel;
                                for (int i = 0; i < supportChannels.length(); i++)
                                {
                                    JSONObject sub = supportChannels.getJSONObject(i);
                                    payment_channel = sub.getString("payment_channel");
                                    if ("CHANNEL_EMONEY".equals(payment_channel)
                                            || "CHANNEL_FRIEND_PAY".equals(payment_channel)
                                            || "CHANNEL_EMONEY_RMB".equals(payment_channel)){
                                        break;
                                    }
                                    ChannelButton channelButton = new ChannelButton(WalletShortcutRechargeActivity.this);
                                    channelButton.setButtonDrawable(R.drawable.module_wallet_recharge_rb_button_icon);
                                    channelButton.setBackgroundResource(R.drawable.module_wallet_recharge_rb_bg_selector);
                                    // Each button gets the entry's index and its payment_channel,
                                    // channel_pic_enable and channel_name strings.
                                    channelButton.setChannelButton(i, sub.getString("payment_channel"), sub.getString("channel_pic_enable"), sub.getString("channel_name"));
                                    // Every button after the first is preceded by a divider two
                                    // pixels high spanning the group's width. Here -1 and -2 are
                                    // MATCH_PARENT and WRAP_CONTENT.
                                    if (i > 0){
                                        View lineView = new View(WalletShortcutRechargeActivity.this);
                                        lineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                        lineView.setBackgroundResource(R.drawable.module_wallet_recharge_line);
                                        channelGroup.addView(lineView, -1, 2);
                                    }
                                    channelGroup.addView(channelButton, -1, -2);
                                }
                                // The first entry's channel is assigned to payChannel directly,
                                // and check(0) checks the child whose id is 0.
                                payChannel = supportChannels.getJSONObject(0).getString("payment_channel");
                                channelGroup.check(0);
                            } else {
                               // With no channel entries, or on any parse or provider error below,
                               // confirm is disabled so no order can be created.
                               confirmButton.setEnabled(false);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                            confirmButton.setEnabled(false);
                        }
                    }

                });
                provider.getString(jsonObj.toString());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            confirmButton.setEnabled(false);
        }

    }

    /**商品做数据处理*/
    private ArrayList<ModuleWalletGoodInfo> selectSuitedGoods(ModuleWalletGoodInfo[] goods) {
        // Returns up to three goods around a default choice and sets selectedGood to that default.
        // Goods are sorted by num, largest first. Scanning down from the largest, the default is
        // the last good whose num still covers the shortfall orderMoney minus balance, and the
        // scan stops at the first good that falls short. The largest good becomes the default when
        // even it is below the shortfall.
        ArrayList<ModuleWalletGoodInfo> goodList = new ArrayList<>();
        if (goods != null && goods.length > 0){
            // Sorts the caller's array in place, descending by num.
            Arrays.sort(goods, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByNum((ModuleWalletGoodInfo)o1,(ModuleWalletGoodInfo)o2);
                }

                public int compareByNum(ModuleWalletGoodInfo o1, ModuleWalletGoodInfo o2) {
                    return o2.getNum() - o1.getNum();
                }
            });
            int size = goods.length;
            int suitedGoodsIndex = -1;
            double needToRecharge = orderMoney - balance;
            // Example: nums 100, 50, 20, 10 with a balance of 30 and an orderMoney of 65 give a
            // shortfall of 35. The good of 50 covers it and 20 does not, so the loop stops with
            // index 1, the good of 50.
            for (int i = 0; i < size; i++){
                if (i == 0){
                    suitedGoodsIndex = 0;
                    continue;
                }

                double nodeValue = needToRecharge;
                if (goods[i].getNum() - nodeValue < 0){
                    suitedGoodsIndex = i - 1;
                    break;
                } else {
                    suitedGoodsIndex = i;
                }
            }
            // An index of 0 or 1 takes the first goods, up to three. A deeper index takes that
            // good and the two larger goods before it. With a shortfall of 5 in the example above,
            // the index is 3, the list is 50, 20, 10, and 10 is selected.
            if (suitedGoodsIndex >= 0){
                if (suitedGoodsIndex == 0){
                    //默认选中项前面不足，从默认选中项开始取
                    goodList.add(goods[0]);
                    if (size == 2){
                        goodList.add(goods[1]);
                    } else if (size > 2) {
                        goodList.add(goods[1]);
                        goodList.add(goods[2]);
                    }
                } else if (suitedGoodsIndex == 1) {
                    //默认选中项后面不足，平均了前两项
                    goodList.add(goods[0]);
                    goodList.add(goods[1]);
                    if (size > 2){
                        goodList.add(goods[2]);
                    }
                } else {
                    goodList.add(goods[suitedGoodsIndex - 2]);
                    goodList.add(goods[suitedGoodsIndex - 1]);
                    goodList.add(goods[suitedGoodsIndex]);
                }
                selectedGood = goods[suitedGoodsIndex];
            }
        }
        // A null or empty goods array returns an empty list and leaves selectedGood as it was.
        return goodList;
    }

    private void createOrder(String amount, String goodId, String payChannel){
        // Stays disabled for the whole two-request chain; every success or failure path that gets
        // past isFinishing re-enables it.
        confirmButton.setEnabled(false);

        final CreateOrderRequestBean param = new CreateOrderRequestBean();
        param.setUid(String.valueOf(CurrentUser2.getUserId()));
        param.setClient_ip(NetworkUtil.getLocalIpAddress(this));
        param.setPay_source(2);
        param.setChannel(payChannel);
        param.setGood_id(goodId);
        param.setAmount(amount);

        WalletApi.getDynamicKey(new WalletPaymentHttpCallback<ModuleWalletGetDynamicKeyResultInfo>(){
            @Override
            public void onHttpSuccess(ModuleWalletGetDynamicKeyResultInfo o) {
                applyDynamicKey(o);
            }

            public void applyDynamicKey(ModuleWalletGetDynamicKeyResultInfo result){
                if (isFinishing()){
                    return;
                }
                String dynamickey = result.getKey();
                // The sign is the MD5 of channel, client IP, good id, pay source and uid
                // concatenated in that order, followed by the dynamic key just fetched. Amount is
                // not part of it and is blanked before the order is sent.
                String signValue = MD5.getMD5(param.getChannel() + param.getClient_ip() + param.getGood_id() + param.getPay_source() + param.getUid() + dynamickey);

                param.setAmount("");
                param.setSign(signValue);

                WalletApi.createOrder(param,new WalletPaymentHttpCallback<WalletChargeOrderResultInfo>(){
                    @Override
                    public void onHttpSuccess(WalletChargeOrderResultInfo o) {
                        applyChargeOrder(o);
                    }

                    public void applyChargeOrder(WalletChargeOrderResultInfo result){
                        if (isFinishing()){
                            return;
                        }
                        // This local map shadows the outer request bean of the same name.
                        MapScriptable param = new MapScriptable();
                        param.put("payment_channel", result.getPayment_channel());
                        param.put("source_component_id", WalletEnv.getInstance().getmComponentId());
                        // chargeOrderId is the order that onEventMainThread verifies with the
                        // server when state 0 arrives.
                        chargeOrderId = result.getOrder_id();
                        param.put("order_id", result.getOrder_id());
                        // Hands the new charge order on through an app event; the payment outcome
                        // is handled separately in onEventMainThread.
                        AppFactory.instance().triggerEvent(WalletShortcutRechargeActivity.this, "wallet_event_change_channel", param);

                        // Both reports read selectedGood and payChannel as they stand just after
                        // the order was created.
                        reportChargeEvent();
                        reportChannelEvent();

                        confirmButton.setEnabled(true);
                    }

                    @Override
                    public void onHttpFail(Exception ex) {
                        ThrowableExtension.printStackTrace(ex);
                        WalletUtils.showExceptionMessage(ex);
                        confirmButton.setEnabled(true);
                    }
                });
            }

            @Override
            public void onHttpFail(Exception ex) {
                WalletUtils.showExceptionMessage(ex);
                ThrowableExtension.printStackTrace(ex);
                confirmButton.setEnabled(true);
            }
        });
    }

    /**
     * Sends an analytics event tagged wallet_coin_charge_event whose action names the payment
     * method and whose value is the chosen channel code.
     */
    private void reportChannelEvent() {
        MapScriptable map=new MapScriptable();
        map.put("operate_name", "onEventValue");
        map.put("operate_param", "wallet_coin_charge_event");
        Map<String, String> params=new HashMap();
        params.put("action", "充值-支付方式");
        params.put("charge_channel", payChannel);
        map.put("operate_param_map", params);
        map.put("operate_param_value", payChannel);
        AppFactory.instance().triggerEvent(this,"appfactory_data_analytics_event",map);
    }


    /**
     * Sends the same analytics event with the amount as its action. charge_num joins num and real
     * price with a dash, and the value is the whole selected good.
     */
    private void reportChargeEvent() {
        MapScriptable map=new MapScriptable();
        map.put("operate_name", "onEventValue");
        map.put("operate_param", "wallet_coin_charge_event");
        Map<String, String> params=new HashMap();
        params.put("action", "充值-充值金额");
        params.put("charge_num", selectedGood.getNum()+"-" + selectedGood.getPrice_real());
        map.put("operate_param_map", params);
        map.put("operate_param_value", selectedGood);
        AppFactory.instance().triggerEvent(this, "appfactory_data_analytics_event", map);
    }

    /**
     * Waiting, cancel and fail only toast and re-enable confirm so the user can try again; the
     * balance is left untouched.
     */
    private void onPayWaiting(){
        ToastUtil.show(R.string.module_wallet_pay_waiting);

        confirmButton.setEnabled(true);
    }

    private void onPayCancel(){
        ToastUtil.show(R.string.module_wallet_pay_cancel);

        confirmButton.setEnabled(true);
    }

    private void onPayFail(){
        ToastUtil.show(R.string.module_wallet_pay_fail);
        confirmButton.setEnabled(true);
    }

    private void onPaySuccess(){
        // Credits the snapshot taken at confirm instead of querying the server again. Example: 30
        // plus 50 gives 80, which covers an orderMoney of 65, so the consume event fires and the
        // sheet closes. With an orderMoney of 100, goods reload for the remaining 20.
        balance += selectedGoodNum;

        refreshBalanceText();
        if (balance >= orderMoney){
            //余额充足，回调
            AppFactory.instance().triggerEvent(getApplicationContext(), "payment_event_consume_pay_order", payParam);
            finish();
        } else {
            //余额不足，重新加载商品
            loadGoods();
        }
    }

    private void refreshBalanceText() {
        // Shows two decimals when isDouble is set, otherwise rounds to a whole number: 12.34 shows
        // as 12.34 or as 12.
        String s = isDouble?String.format("%.2f", balance) : String.format("%.0f", balance) ;
        leftMoneyView.setText(s);
    }

    /**
     *  充值请求状态处理
     */
    public void onEventMainThread(final WalletAliPayEvent event){
        // EventBus calls this on the main thread because of the onEventMainThread naming
        // convention. State 0 is verified with the server against chargeOrderId before crediting.
        // State 1 means waiting and 2 means cancel, while 3 and any other value count as failure.
        int state = event.getState();
        switch (state){
            case 0:
                WalletApi.verifyOrderRequest(chargeOrderId, new WalletPaymentHttpCallback<HashMap>(){
                    @Override
                    public void onHttpSuccess(HashMap o) {
                        applyVerifyResult(o);
                    }

                    public void applyVerifyResult(HashMap result) {
                        if (isFinishing()){
                            return;
                        }
                        // The result flag is unboxed as a Boolean, and message is read only when
                        // it is false.
                        Boolean status = (Boolean) result.get("result");
                        if (status) {
                            onPaySuccess();
                        } else {
                            String mes = result.get("message").toString();
                            ToastUtil.show(mes);
                            onPayFail();
                        }
                    }

                    @Override
                    public void onHttpFail(Exception ex) {
                        ToastUtil.show(ex, R.string.module_wallet_pay_failed);
                        onPayFail();
                    }
                });
                break;

            case 1:
                onPayWaiting();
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

    /**
     * Binds the goods list to one of two row layouts, chosen once by hasIcon. selectedIndex marks
     * the highlighted row and starts at 0 until showGoods sets it.
     */
    class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private Context context;
        private ArrayList<ModuleWalletGoodInfo> goods;
        private boolean hasIcon = false;
        private int selectedIndex = 0;

        public GoodsAdapter(Context ctx, ArrayList<ModuleWalletGoodInfo> goodsList, boolean hasIcon) {
            context = ctx;
            goods = goodsList;
            this.hasIcon = hasIcon;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (hasIcon){
                View view = LayoutInflater.from(context).inflate(R.layout.module_wallet_recharge_icon_item, parent, false);
                return new IconGoodHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.module_wallet_recharge_no_icon_item, parent, false);
                return new NoIconGoodHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ModuleWalletGoodInfo data = goods.get(position);
            if (holder instanceof IconGoodHolder){
                IconGoodHolder iconHolder = (IconGoodHolder)holder;

                ImageLoader.getInstance().displayImage(data.getIcon(), iconHolder.iconView, new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.moudle_wallet_recharge_pic_normal)
                .showImageOnFail(R.drawable.module_wallet_recharge_pic_fail).build());
                iconHolder.priceView.setText(String.format("%s(%.2f%s)", data.getName(), data.getPrice(), data.getUnit()));
                // Icon cells show selection only through the check mark image.
                iconHolder.checkedView.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);
                iconHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebinding every row moves the highlight, and the tapped good becomes the
                        // activity's selectedGood for the next confirm.
                        selectedIndex = position;
                        notifyDataSetChanged();
                        selectedGood = data;
                    }
                });
            } else {
                NoIconGoodHolder noIconHolder = (NoIconGoodHolder)holder;
                noIconHolder.valueView.setText(data.getName());
                noIconHolder.priceView.setText(String.format("%.2f%s", data.getPrice(), data.getUnit()));

                // This selected flag is what the accessibility delegate reports as checked.
                noIconHolder.itemView.setSelected(selectedIndex == position ? true : false);
                if (selectedIndex == position){
                    noIconHolder.lineView.setBackgroundColor(getResources().getColor(R.color.module_wallet_recharge_item_line_selected_color));
                    noIconHolder.priceView.setTextColor(getResources().getColor(R.color.module_wallet_text_color7));
                    noIconHolder.valueView.setTextColor(getResources().getColor(R.color.module_wallet_text_color7));
                } else {
                    noIconHolder.lineView.setBackgroundColor(getResources().getColor(R.color.module_wallet_recharge_item_line_normal_color));
                    noIconHolder.priceView.setTextColor(getResources().getColor(R.color.module_wallet_text_color1));
                    noIconHolder.valueView.setTextColor(getResources().getColor(R.color.module_wallet_text_color1));
                }

                noIconHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedIndex = position;
                        notifyDataSetChanged();
                        selectedGood = data;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return goods == null ? 0 : goods.size();
        }

        /**
         * Accepts -1 when the good is absent, and then no row is highlighted.
         */
        public void setSelectedIndex(int checkedIndex){
            this.selectedIndex = checkedIndex;
            notifyDataSetChanged();
        }
    }

    /**
     * Plain row holding the name, the price with its unit, and a line whose colour marks
     * selection.
     */
    private class NoIconGoodHolder extends RecyclerView.ViewHolder {
        public TextView priceView;
        public TextView valueView;
        public View lineView;

        public NoIconGoodHolder(View itemView) {
            super(itemView);
            priceView = (TextView)itemView.findViewById(R.id.module_wallet_tv_price);
            valueView = (TextView)itemView.findViewById(R.id.module_wallet_tv_value);
            lineView  = itemView.findViewById(R.id.module_wallet_view_line);
            itemView.setAccessibilityDelegate(accessibilityDelegate);
        }
    }

    /**
     * Grid cell holding the icon, the name with its price, and a check image shown for the
     * selected cell.
     */
    private class IconGoodHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView priceView;
        public ImageView checkedView;

        public IconGoodHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.module_wallet_iv_icon);
            priceView = (TextView)itemView.findViewById(R.id.module_wallet_tv_price);
            checkedView = (ImageView)itemView.findViewById(R.id.module_wallet_iv_checked);
            itemView.setAccessibilityDelegate(accessibilityDelegate);
        }
    }
}
