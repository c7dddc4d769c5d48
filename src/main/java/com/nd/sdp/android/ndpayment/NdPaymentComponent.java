/*
 * Connects the payment component to the app framework. afterInit registers named events, each
 * bound to a method string that receiveEvent later matches, and adds the coin, channel, exchange
 * and unit key-value providers to the data center. receiveEvent normalizes the parameter map and
 * hands it to any pending pay-side ACK for its order. It then dispatches to PaymentManager,
 * PaymentChannelRouter or local helpers for toasts, friend-pay dialogs and result pages. getPage
 * maps cmp page names to activity wrappers that starActivityWithPageWrapper launches, and
 * afterInitByAsyn sets the ACK server host from the service configuration.
 */
package com.nd.sdp.android.ndpayment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.commons.bus.EventBus;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.ndpayment.provider.PaymentChannelProvider;
import com.nd.sdp.android.ndpayment.provider.PaymentCoinExchangeProvider;
import com.nd.sdp.android.ndpayment.provider.PaymentCoinProvider;
import com.nd.sdp.android.ndpayment.provider.PaymentCoinUnitProvider;
import com.nd.sdp.android.ndpayment.provider.PaymentJsModule;
import com.nd.sdp.android.ndpayment.test.PaymentTestActivity;
import com.nd.sdp.android.ndpayment.util.JsonUtils2;
import com.nd.sdp.android.ndpayment.view.PaymentFriendPayDetailActivity;
import com.nd.sdp.android.ndpayment.view.PaymentFriendPayResultActivity;
import com.nd.sdp.android.ndpayment.view.PaymentOrderDetailAcvitity;
import com.nd.sdp.android.ndpayment.view.PaymentSurprisingOfPaidActivity;
import com.nd.sdp.android.ndpayment.widget.CommonToast2;
import com.nd.sdp.android.ndpayment.widget.FriendPayConfirmDialog;
import com.nd.sdp.android.pay.ack.PayACKServerDealer;
import com.nd.sdp.android.pay.ack.PayAckManager;
import com.nd.sdp.android.pay.ack.PaySideUsedAck;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.ActivityStack;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NdPaymentComponent extends ComponentBase {
    private static final String TAG = "NdPaymentComponent";
    private static final String PAGE_FRIEND_PAY_DETAIL = "friendpay-detail";
    private boolean mbInit99SDKBefore = false;
    /**
     * Property name looked up in the payment service configuration by initPayAckHost; when it is
     * absent the built-in default host is used instead.
     */
    private static String WALLET_HOST_KEY = "wallet_host";
    private static String WALLET_ENV_KEY = "payment_env";
    /**
     * Kept in a field so that repeated loginEvent calls add only one observer to the coin
     * provider; its onChange does nothing.
     */
    private IKvDataObserver mBalanceObserver;

    public NdPaymentComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each registerEvent binds an event name to the method string that receiveEvent compares
     * against. Renaming a method string here without changing the matching branch there makes the
     * event fall through to the generic ACK path only.
     */
    @Override
    public void afterInit() {
        Log.d(TAG, "组件开始加载=================");
        long start = System.currentTimeMillis();
        super.afterInit();

        AppFactory.instance().registerEvent(getContext(),
                "payment_event_pay_certificate", getId(),
                "payCertificate", true);

        AppFactory.instance().registerEvent(getContext(),
                "payment_event_consume_pay_certificate", getId(),
                "payConsumeCertificate", true);

        AppFactory.instance().registerEvent(getContext(),
                "payment_event_customize_popup_toast", getId(), "onPaymentToast", true);

        AppFactory.instance().registerEvent(getContext(),
                "wallet_event_change_channel", getId(), "onPayChannelChange", true);

        AppFactory.instance().registerEvent(getContext(),
                "qrcode_processcontent", getId(), "qrcode_processcontent", true);

        AppFactory.instance().registerEvent(getContext(),
                "payment_event_reg_pay_channel", getId(), "onChannelReg", true);

        AppFactory.instance().registerEvent(getContext(),
                "payment_event_consume_pay_order", getId(), "payConsumeOrderWithouUiPage", true);

        AppFactory.instance().registerEvent(getContext(),
                "event_payment_close_paymentorder_page_from_emoney", getId(), "onClosePaymentOrder", true);

        AppFactory.instance().registerEvent(getContext(),
                "payment_event_pay_result_unknown", getId(), "onDealBusinessUnknownCode", true);

        // Puts this component's data providers into the framework data center so other components
        // can read payment data by key.
        AppFactory.instance().getDataCenter().addKvDataProvider(new PaymentCoinProvider(getContext()));
        AppFactory.instance().getDataCenter().addKvDataProvider(new PaymentChannelProvider(getContext()));
        AppFactory.instance().getDataCenter().addKvDataProvider(new PaymentCoinExchangeProvider(getContext()));
        AppFactory.instance().getDataCenter().addKvDataProvider(new PaymentCoinUnitProvider(getContext()));


        registerAckEvent();

        long end = System.currentTimeMillis();

        Log.d(TAG, "组件加载结束，总共用时【" + (end - start) + "】毫秒");

        // These two registrations come after the load time is logged, so they are not counted in
        // it.
        AppFactory.instance().registerEvent(getContext(),
                "event_payment_friend_pay_target", getId(), "event_payment_friend_pay_target", true);

        AppFactory.instance().registerEvent(getContext(),
                "payment_event_pay_result", getId(), "onPaymentResult", true);
    }

    /**
     * The _ACK method names registered here match no specific branch in receiveEvent. They only
     * reach the generic step that hands the param to the pay-side ACK for the order, then go to
     * the base class.
     */
    private void registerAckEvent() {
        AppFactory.instance().registerEvent(getContext(),
                "payment_event_pay_certificate_ACK",
                getId(), "payCertificate_ACK", true);

        AppFactory.instance().registerEvent(getContext(),
                "payment_event_consume_pay_certificate_ACK",
                getId(), "payConsumeCertificate_ACK", true);

        AppFactory.instance().registerEvent(getContext(),
                "payment_event_reg_pay_channel_ACK", getId(), "onChannelReg_ACK", true);

        AppFactory.instance().registerEvent(getContext(),
                "payment_event_consume_pay_order_ACK", getId(), "payConsumeOrderWithouUiPage_ACK", true);

        AppFactory.instance().registerEvent(getContext(),
                "event_payment_close_paymentorder_page_from_emoney_ACK", getId(), "onClosePaymentOrder_ACK", true);

        // Unlike the other ACK events, this method name has its own receiveEvent branch, which
        // passes the param to receivePayResultAck of the order's pay-side ACK.
        AppFactory.instance().registerEvent(getContext(),
                "payment_ack_event_receive_pay_result", getId(), "onReceivePayResult", true);
    }

    /**
     * Attaches the activity stack so onClosePaymentOrder can find the order page later, then
     * configures the ACK host; onInit attaches the stack as well.
     */
    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
        ActivityStack.attach(getContext());
        initPayAckHost();
    }


    /**
     * On every login the JS module is injected again, one balance observer is ensured on the
     * wallet coin provider, and emoneybalance is read once; the value read is not used here.
     */
    @Override
    public void loginEvent(MapScriptable param) {
        super.loginEvent(param);

        // 通过接口注入一个class，js可以使用
        AppFactory.instance().injectJsModule(new PaymentJsModule());

        IKvDataProvider provider = AppFactory.instance()
                .getDataCenter().getKvProvider("com.nd.sdp.component.wallet:coin");
        if (mBalanceObserver == null) {
            mBalanceObserver = new IKvDataObserver() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onChange(KvDataProviderBase kvDataProviderBase, String key, String value) {
                }
            };
            provider.addObserver("emoneybalance", mBalanceObserver);
        }
        provider.getInt("emoneybalance");
    }


    @Override
    public void onInit() {
        ActivityStack.attach(getContext());
    }


    @Override
    public void onDestroy() {

    }

    /**
     * Order matters here. onPaymentResult, qrcode_processcontent and the friend-pay target return
     * before pay_params is converted. Every later branch, the unknown-code page included, sees
     * pay_params as a JSON string, which getOrderId and PaymentChannelRouter parse with new
     * JSONObject.
     */
    @Override
    protected MapScriptable receiveEvent(Context context, String method,
                                         MapScriptable param) {
        // A null param skips all handling and goes straight to the base class.
        if (param == null) {
            return super.receiveEvent(context, method, null);
        }
        // A result whose source_component_id is this component is posted on the event bus and not
        // passed on; any other result goes to the base class.
        if ("onPaymentResult".equals(method)) {
            if (dealPaymentResult(param)) {
                return null;
            } else {
                return super.receiveEvent(context, method, param);
            }
        }
        // Only scanned content that starts with the friend-pay URL prefix opens the friend-pay
        // detail page, with order_id and src_cmp_id taken from its query. Other content is
        // ignored, and in both cases the base class never sees this event.
        if ("qrcode_processcontent".equals(method)) {
            if (param.get("content") != null) {
                String url = param.get("content").toString();
                if (url.startsWith("http://im.example/s/payment/?")) {
                    PageWrapper payWrapper = new PageWrapper(
                            PaymentFriendPayDetailActivity.class.getName(), null);
                    payWrapper.setParam(transUrlParam2MapParam(url));
                    starActivityWithPageWrapper(context, payWrapper);
                }
            }
            return null;
        }

        if ("event_payment_friend_pay_target".equals(method)) {
            showFriendPayDlg(context, param);
            return null;
        }

        // A Map pay_params is rewritten in place as a JSON string so that later code can pass it
        // to new JSONObject(String); a value that is already a string is left unchanged.
        if (param.get("pay_params") != null) {
            Object tempPayParams = param.get("pay_params");
            if (tempPayParams instanceof Map) {
                String payParamsStr = JsonUtils2.toJson(tempPayParams);
                param.put("pay_params", payParamsStr);
            }
        }

        if ("onDealBusinessUnknownCode".equals(method)) {
            dealBusinessUnKnownCode(context, param);
            return null;
        }


        // For every remaining non-empty method, all _ACK events included, the pay-side ACK found
        // for the order is given the raw param before the specific branch below runs. When the
        // lookup returns null, nothing is passed on.
        if (!TextUtils.isEmpty(method)) {
            String strOrderId = PaymentManager.getOrderId(param);
            Logger.i(TAG, "begin getPaySideAck");
            PaySideUsedAck pAck = PayAckManager.getInstance()
                    .getPaySideAck(strOrderId);
            Logger.i(TAG, "end getPaySideAck");
            if (null != pAck) {
                pAck.receivePay(param);
            }
        }

        // payConsumeOrderWithouUiPage uses the same non-consume payCertificate path as
        // payCertificate, not payConsumeCertificate.
        if (method.equals("payCertificate")) { // 非消费凭证
            PaymentManager.payCertificate(context, param);
        } else if (method
                .equals("payConsumeCertificate")) { // 消费支付
            PaymentManager.payConsumeCertificate(context, param);
        } else if (method
                .equals("payConsumeOrderWithouUiPage")) { // 消费订单
            PaymentManager.payCertificate(context, param);
        } else if (method.equals("onPayChannelChange")) {
            PaymentManager.payByChannel(context, param);
        } else if (method.equals("onChannelReg")) {
            PaymentChannelRouter.registerChannel(param);
        } else if (method.equals("onReceivePayResult")) {
            String strOrderId = PaymentManager.getOrderId(param);
            PaySideUsedAck resultAck = PayAckManager.getInstance()
                    .getPaySideAck(strOrderId);
            if (null != resultAck) {
                resultAck.receivePayResultAck(param);
            }
        } else if (method.equals("onPaymentToast")) {
            // The param is round-tripped through JSON to get a plain Map, and its content field,
            // itself a JSON string, is parsed for langs and toast. String.valueOf turns a missing
            // language entry into the text "null", which is why that text falls back to toast. For
            // example, langs holding only another language's text yields "null", so the toast
            // value is shown.
            try {
                String jsonString = JsonUtils.obj2json(param);
                Map mapParam = JsonUtils.json2map(jsonString);

                Map mapContent = JsonUtils.json2map(String.valueOf(mapParam.get("content")));
                Map langs = (Map) mapContent.get("langs");
                String toast = mapContent.get("toast") == null ? "" : String.valueOf(mapContent.get("toast"));

                String type = AppFactory.instance().getAppLanguageType();
                String msg = "";
                if (langs != null) {
                    msg = String.valueOf(langs.get(type));
                }

                if (msg == null || "".equals(msg) || "null".equals(msg)) {
                    msg = toast;
                }

                // A missing toast is taken as an empty string, so it is rejected here.
                if (msg != null && !"".equals(msg)) {
                    final String message = msg;
                    // Posted to the main looper so the toast is shown on the UI thread whatever
                    // thread delivered the event.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            CommonToast2.show(getContext(), message);
                        }
                    });
                }
            } catch (IOException e) {
                // A JSON parse failure is only logged, and no toast appears.
                Logger.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        } else if (method.equals("onClosePaymentOrder")) {
            // Closes the order-detail page found through the attached activity stack; when none is
            // found nothing happens.
            Activity activity = ActivityStack.getLast(PaymentOrderDetailAcvitity.class);
            if (activity != null) {
                activity.finish();
            }
        }
        // Every branch that did not return early still ends by handing the event to the base
        // class.
        return super.receiveEvent(context, method, param);
    }


    /**
     * getId() is the receiver of equals, so a missing source_component_id simply gives false.
     */
    private boolean dealPaymentResult(MapScriptable param) {
        if (param != null && getId().equals(param.get("source_component_id"))) {
            EventBus.postEvent("PAYMENT_EVENT_BUS_DEAL_PAY_RESULT", param);
            return true;
        }
        return false;
    }

    /**
     * The uid arrives as a decimal string and is compared with the current user's id. A missing
     * uid, or the user's own id, shows the cannot-pay-self toast instead. The dialog's order id
     * and source component id come from the default shared preferences and are empty strings when
     * unset.
     */
    private void showFriendPayDlg(Context context, MapScriptable param) {
        FriendPayConfirmDialog confirmDialog;
        if (param != null && param.containsKey("uid") && Long.parseLong((String) param.get("uid")) != UCManager.getInstance().getCurrentUserId()) {
            SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(AppFactory.instance().getApplicationContext());
            confirmDialog = new FriendPayConfirmDialog(context, Long.parseLong((String) param.get("uid")), pre.getString("PAYMENT_SP_ORDER_ID", ""), pre.getString("PAYMENT_SP_SRC_CMP_ID", ""));
            confirmDialog.show();
        } else {
            ToastUtil.show(context.getApplicationContext().getString(R.string.module_ndpayment_pay_frend_cannot_be_self));
        }
    }

    /**
     * An unknown page gives a null wrapper from getPage, which starActivityWithPageWrapper
     * ignores.
     */
    @Override
    public void goPage(Context context, PageUri page) {
        if (page != null) {
            PageWrapper pageWrapper = getPage(context, page);
            starActivityWithPageWrapper(context, pageWrapper);
        }
    }

    /**
     * Prefers the wrapper's prepared intent and otherwise builds one from the context. When the
     * context does not resolve to an activity, FLAG_ACTIVITY_NEW_TASK is added, because Android
     * requires a new task when an activity is started from a non-activity context.
     */
    private void starActivityWithPageWrapper(Context context,
                                             PageWrapper pageWrapper) {
        if (pageWrapper != null) {
            Intent intent = pageWrapper.getIntent();
            if (intent == null) {
                intent = pageWrapper.getIntent(context);
            }
            if (intent != null) {

                if (StyleUtils.contextWrapperToActivity(context) != null) {
                    context.startActivity(intent);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {

    }

    /**
     * Only the cmp protocol is handled. friendpay-detail copies order_id and src_cmp_id, plus
     * recieve_uid under the key PAYMENT_RECEIVE_FRIEND_PAY_UID when present. testCmp opens the
     * test activity, and any other page or protocol returns null.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        PageWrapper pageWrapper = null;
        if (page != null) {
            if ("cmp".equals(page.getProtocol())) {
                switch (page.getPageName()) {
                    case PAGE_FRIEND_PAY_DETAIL:
                        pageWrapper = new PageWrapper(
                                PaymentFriendPayDetailActivity.class.getName());
                        pageWrapper.setParam("order_id", (String) page.getParam().get("order_id"));
                        pageWrapper.setParam("src_cmp_id", (String) page.getParam().get("src_cmp_id"));
                        if (page.getParam().get("recieve_uid") != null) {
                            pageWrapper.setParam("PAYMENT_RECEIVE_FRIEND_PAY_UID", (String) page.getParam().get("recieve_uid"));
                        }
                        break;
                    case "testCmp":
                        pageWrapper = new PageWrapper(PaymentTestActivity.class.getName());
                        break;
                }
            }
        }
        return pageWrapper;
    }

    /**
     * Success and failure codes open the friend-pay result page and the already-paid code opens
     * the paid page. The expired code, the closed code and any other code only show a toast and
     * return.
     */
    private void dealBusinessUnKnownCode(Context context, MapScriptable param) {
        String strCode = (String) param.get("code");
        PageWrapper payWrapper;
        if ("PAYMENT/PAY_FRIEND_SUCCESS".equals(strCode) || "PAYMENT/PAY_FRIEND_FAILED".equals(strCode)) {
            payWrapper = new PageWrapper(
                    PaymentFriendPayResultActivity.class.getName(), null);
        } else if ("PAYMENT/PAY_FRIEND_PAYED".equals(strCode)) { //已经领取
            payWrapper = new PageWrapper(
                    PaymentSurprisingOfPaidActivity.class.getName(), null);
        } else {
            if ("PAYMENT/PAY_FRIEND_EXPIRED".equals(strCode)) { //已经过期
                ToastUtil.show(context.getString(R.string.module_ndpayment_order_expired));
                return;
            } else if ("PAYMENT/PAY_FRIEND_CLOSED".equals(strCode)) {//已经关闭
                ToastUtil.show(context.getString(R.string.module_ndpayment_order_closed));
                return;
            } else {
                ToastUtil.show(context.getString(R.string.module_ndpayment_pay_fail));
                return;
            }
        }
        // For example {code: PAYMENT/PAY_FRIEND_SUCCESS, amount: 5, memo: null} reaches the page
        // as {code: "PAYMENT/PAY_FRIEND_SUCCESS", amount: "5"}.
        HashMap mapParam = new HashMap();
        Iterator<Map.Entry<Object, Object>> iter = param.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Object, Object> entry = iter.next();
            // Every key and value is turned into a string; entries with a null value are skipped.
            if (entry.getValue() == null) {
                continue;
            }
            mapParam.put(entry.getKey().toString(), entry.getValue().toString());
        }
        payWrapper.setParam(mapParam);
        starActivityWithPageWrapper(context, payWrapper);
    }

    /**
     * Reads only the text between the first and second '?', splits it on '&' and keeps order_id
     * and src_cmp_id without URL decoding; a repeated key keeps its last value. For example
     * x?order_id=12&a=1&src_cmp_id=c gives {order_id=12, src_cmp_id=c}. An empty or query-less
     * input gives an empty map.
     */
    public static HashMap transUrlParam2MapParam(String strOriginalCmpUrl) {
        HashMap mapRet = new HashMap();
        if (!TextUtils.isEmpty(strOriginalCmpUrl)) {
            if (strOriginalCmpUrl.contains("?")) {
                String[] strArrayUrl = strOriginalCmpUrl.split("[?]");
                if (strArrayUrl != null && strArrayUrl.length > 1) {
                    String[] strArrayParam = strArrayUrl[1].split("[&]");
                    if (strArrayParam != null && strArrayParam.length >= 1) {
                        for (String strParam : strArrayParam) {
                            if (strParam.startsWith("order_id=")) {
                                mapRet.put("order_id", strParam.substring("order_id=".length()));
                            } else if (strParam.startsWith("src_cmp_id=")) {
                                mapRet.put("src_cmp_id", strParam.substring("src_cmp_id=".length()));
                            }
                        }
                    }
                }
            }
        }
        return mapRet;
    }

    /**
     * 初始化支付ACK服务的host
     */
    private void initPayAckHost() {
        //设置默认的host
        String defaultHost = "https://zhifu.example";
        // When the config manager or the service bean is missing, the method returns without
        // setting the ACK host at all. Only when the bean exists is the wallet_host property, or
        // the default, passed on.
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager == null) {
            return;
        }

        //获取模块配置
        IConfigBean config = configManager.getServiceBean("com.nd.sdp.component.payment");
        if (config == null) {
            return;
        }

        //获取自定义参数wallet_host，如果没有设置，则用默认值
        String host = config.getProperty(WALLET_HOST_KEY, defaultHost);

        //初始化host
        PayACKServerDealer.initHost(host);

    }

}
