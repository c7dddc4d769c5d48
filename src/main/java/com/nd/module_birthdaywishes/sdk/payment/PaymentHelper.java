/*
 * Connects the birthday-wishes module to the app's payment and wallet components through
 * AppFactory and the shared EventBus. Payment results travel as MapScriptable events named
 * "event_nd_payment_result". Callers register a receiver, postPaymentResult logs and broadcasts a
 * result, and callers unregister when done. Balances are one-shot Observables that attach an
 * observer to a key-value provider and then read the key, so the value comes through the observer
 * and not from the read. handleChannelPayment maps a channel constant to either the
 * pay-certificate event or the consume-order event; both are built with the same source id and
 * parameter string.
 */
package com.nd.module_birthdaywishes.sdk.payment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.sdk.util.BirthdayWishesUtils;
import com.nd.module_birthdaywishes.sdk.util.RxUtil2;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.Observable;
import rx.Subscriber;

public class PaymentHelper {

    /**
     * 打开钱包首页
     *
     * @param context context
     */
    public static void openWalletHome(final Context context) {
        // A null context is ignored silently instead of being handed to the page router.
        if (context != null) {
            AppFactory.instance().getIApfPage().goPage(context, "cmp://com.nd.sdp.component.wallet/wallet_home_page");
        }
    }

    /**
     * 注册支付结果监听器
     *
     * @param paymentReceiver 支付结果监听器
     */
    public static void registerPaymentReceiver(final EventReceiver paymentReceiver) {
        if (paymentReceiver != null) {
            // Receivers are keyed by the same event name that postPaymentResult posts to, so
            // receivers registered here get those results. A null receiver is skipped.
            EventBus.registerReceiver(paymentReceiver, "event_nd_payment_result");
        }
    }

    /**
     * 反注册支付结果监听器
     *
     * @param paymentReceiver paymentReceiver
     */
    public static void unregisterPaymentReceiver(final EventReceiver paymentReceiver) {
        if (paymentReceiver != null) {
            // Reverses registerPaymentReceiver. Pass the same instance that was registered, or it
            // keeps receiving results.
            EventBus.unregisterReceiver(paymentReceiver);
        }
    }

    /**
     * 发送支付信息jext
     *
     * @param ms 入参
     */
    public static void postPaymentResult(final MapScriptable ms) {
        // Logging runs before the null check because logMapScriptable handles null itself. A null
        // map therefore logs nothing and posts nothing.
        logMapScriptable(ms);

        if (ms != null) {
            EventBus.postEvent("event_nd_payment_result", ms);
        }
    }

    /**
     * 初始化渠道的余额，使用payment的余额接口
     *
     * @return 余额Observable
     */
    public static Observable<String> getBalanceByChannel(String channel) {
        Observable<String> result = null;
        // Only the three stored-value channels have a balance source. Cash, Alipay, WeChat and any
        // unknown value reach default, and the method returns null, so callers must check for null
        // before subscribing.
        switch (channel) {
            case PayChannelType.CHANNEL_GUARDCOIN:
                // 守护币
                result = getGuardcoinBalance();
                break;
            case PayChannelType.CHANNEL_GOLD:
                // 金币
                result = getGoldBalance();
                break;
            case PayChannelType.CHANNEL_EMONEY:
                // 钱包余额
                result = getEmoneyBalance();
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * 获取Guardcoin余额
     *
     * @return Guardcoin余额
     */
    public static Observable<String> getGuardcoinBalance() {
        // Nothing runs until subscription. Each subscriber gets its own provider lookup and
        // observer registration.
        return Observable.create(new Observable.OnSubscribe<String>() {
            {
                // never true; only keeps a reference to Hack
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // The guardcoin and gold balances share this provider; only the key differs.
                IKvDataProvider kvDataProvider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:coin");

                // Without a provider the stream fails with an exception instead of never emitting,
                // so subscribers need an onError handler.
                if (kvDataProvider == null) {
                    subscriber.onError(new Exception("getPaymentGuardcoinBalance error, provider is null !!"));
                    subscriber.onCompleted();

                } else {

                    // This observer delivers the balance. It is attached before the key is read
                    // below, so no notification that follows the read is missed.
                    kvDataProvider.addObserver("CHANNEL_GUARDCOIN", new IKvDataObserver() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onChange(KvDataProviderBase kvDataProviderBase, String key, String value) {
                            Log.i("PaymentHelper", "getPaymentGuardcoinBalance :: onChange" + "  key : " + key + "  value : " + value);
                            // If the provider reports another key, nothing is emitted, but
                            // onCompleted below still runs. The first notification of any key
                            // therefore ends the stream, possibly with no value.
                            if ("CHANNEL_GUARDCOIN".equals(key)) {
                                subscriber.onNext(value);
                            }
                            subscriber.onCompleted();
                        }
                    });
                    // The returned string is ignored; the stream emits only what the observer
                    // above receives.
                    kvDataProvider.getString("CHANNEL_GUARDCOIN");
                }
            }
        })
                .compose(RxUtil2.applyIoMainSchedulers());
    }

    /**
     * 获取金币余额
     *
     * @return 金币余额
     */
    public static Observable<String> getGoldBalance() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            {
                // never true; only keeps a reference to Hack
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(final Subscriber<? super String> subscriber) {

                // Same provider as the guardcoin balance; the key CHANNEL_GOLD selects the gold
                // amount.
                IKvDataProvider kvDataProvider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:coin");

                if (kvDataProvider == null) {
                    subscriber.onError(new Exception("getWalletGoldBalance error, provider is null !!"));
                    subscriber.onCompleted();

                } else {

                    kvDataProvider.addObserver("CHANNEL_GOLD", new IKvDataObserver() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onChange(KvDataProviderBase kvDataProviderBase, String key, String value) {
                            Log.i("PaymentHelper", "getPaymentGoldBalance :: onChange" + "  key : " + key + "  value : " + value);
                            if ("CHANNEL_GOLD".equals(key)) {
                                subscriber.onNext(value);
                            }
                            // As with guardcoin, completion follows the first notification whether
                            // or not its key matched.
                            subscriber.onCompleted();
                        }
                    });
                    // The return value is ignored, as in getGuardcoinBalance.
                    kvDataProvider.getString("CHANNEL_GOLD");
                }
            }
        })
                .compose(RxUtil2.applyIoMainSchedulers());
    }

    /**
     * 获取钱包余额
     *
     * @return 钱包余额
     */
    public static Observable<String> getEmoneyBalance() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            {
                // never true; only keeps a reference to Hack
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(final Subscriber<? super String> subscriber) {

                // The wallet balance comes from a different provider than the two coin balances,
                // under the key "emoneybalance".
                IKvDataProvider kvDataProvider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.wallet:coin");

                if (kvDataProvider == null) {
                    subscriber.onError(new Exception("getWalletEmoneyBalance error, provider is null !!"));
                    subscriber.onCompleted();

                } else {

                    kvDataProvider.addObserver("emoneybalance", new IKvDataObserver() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onChange(KvDataProviderBase kvDataProviderBase, String key, String value) {
                            Log.i("PaymentHelper", "getWalletEmoneyBalance :: onChange" + "  key : " + key + "  value : " + value);
                            if ("emoneybalance".equals(key)) {
                                subscriber.onNext(value);
                            }
                            subscriber.onCompleted();
                        }
                    });
                    // This read uses getInt while the observer passes the value on as a String.
                    // The integer result is discarded.
                    kvDataProvider.getInt("emoneybalance");
                }
            }
        })
                .compose(RxUtil2.applyIoMainSchedulers());
    }

    /**
     * 根据支付渠道返回价格描述字符串
     * @param context context
     * @param channel 支付渠道，取值从PayChannelType来
     * @return 描述字符串
     */
    public static String getChannelPriceText(Context context, String channel){
        // Returns an empty string, not null, for a null context, an empty channel or an
        // unrecognised channel, so the result can be displayed directly.
        String text = "";
        if(context != null && !TextUtils.isEmpty(channel)){
            switch (channel){
                case PayChannelType.CHANNEL_GUARDCOIN:
                    text = context.getString(R.string.birthdaywishes_effect_bless_price_channel_guardcoin);
                    break;
                case PayChannelType.CHANNEL_GOLD:
                    text = context.getString(R.string.birthdaywishes_effect_bless_price_channel_gold);
                    break;
                case PayChannelType.CHANNEL_EMONEY:
                    text = context.getString(R.string.birthdaywishes_effect_bless_price_channel_emoney);
                    break;
                // All three external payment methods share one cash price label.
                case PayChannelType.CHANNEL_CASH:
                case PayChannelType.CHANNEL_ALIPAY:
                case PayChannelType.CHANNEL_WECHAT:
                    text = context.getString(R.string.birthdaywishes_effect_bless_price_channel_cash);
                    break;
                default:
                    break;
            }
        }
        return text;
    }

    /**
     * 支付特权章
     *
     * @param context context
     * @param params  入参
     */
    public static void payCertificate(final Context context, final String params) {
        // A null or empty params string makes this a no-op, and no error is reported.
        if (!TextUtils.isEmpty(params)) {
            MapScriptable ms = new MapScriptable();
            ms.put("source_component_id", "com.nd.social.birthdaywishes");
            ms.put("pay_params", params);
            // Carries the same two fields as consumePayOrder; only the event name differs between
            // the two.
            AppFactory.instance().triggerEvent(context, PayEventType.PAYMENT_EVENT_PAY_CERTIFICATE, ms);
        }
    }

    /**
     * 支付渠道费用
     *
     * @param context context
     * @param payParams   入参
     * @param channel 支付渠道
     */
    public static boolean handleChannelPayment(final Context context, final String payParams, final String channel) {
        // True only means a task was queued for a recognised channel. It says nothing about
        // whether the payment later succeeds.
        boolean result = true;
        // Missing arguments return false before anything is posted.
        if(context == null || TextUtils.isEmpty(payParams) || TextUtils.isEmpty(channel)){
            return false;
        }

        switch (channel){
            case PayChannelType.CHANNEL_CASH:
            case PayChannelType.CHANNEL_ALIPAY:
            case PayChannelType.CHANNEL_WECHAT:
            case PayChannelType.CHANNEL_EMONEY:
                // The money channels, wallet balance included, go through the certificate payment.
                // The call is posted to the handler, so this method returns before the event is
                // triggered.
                BirthdayWishesUtils.getUiHandler2().post(new Runnable() {
                    {
                        // never true; only keeps a reference to Hack
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        payCertificate(context, payParams);
                    }
                });
                break;

            case PayChannelType.CHANNEL_GOLD:
            case PayChannelType.CHANNEL_GUARDCOIN:
                // The coin channels consume a pay order instead; this is also posted rather than
                // run inline.
                BirthdayWishesUtils.getUiHandler2().post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        consumePayOrder(context, payParams);
                    }
                });
                break;

            default:
                // Unknown channels post nothing and report false.
                result = false;
                break;
        }

        return result;

    }

    /**
     * 消费支付订单，用于支付成功后的二次确认
     *
     * @param context context
     * @param params  入参
     */
    public static void consumePayOrder(final Context context, final String params) {
        if (!TextUtils.isEmpty(params)) {
            // Built exactly like the map in payCertificate. An empty params string again makes
            // this a no-op.
            MapScriptable ms = new MapScriptable();
            ms.put("source_component_id", "com.nd.social.birthdaywishes");
            ms.put("pay_params", params);
            AppFactory.instance().triggerEvent(context, PayEventType.PAYMENT_EVENT_CONSUME_PAY_ORDER, ms);
        }
    }

    /**
     * 支付渠道
     */
    public class PayChannelType {
        /**
         * These are compile-time constants, which lets the switch statements above use them as
         * case labels even though the holder is an inner class.
         */
        public static final String CHANNEL_CASH = "CHANNEL_CASH";
        public static final String CHANNEL_WECHAT = "CHANNEL_WECHAT";
        public static final String CHANNEL_ALIPAY = "CHANNEL_ALIPAY";
        public static final String CHANNEL_EMONEY = "CHANNEL_EMONEY";
        public static final String CHANNEL_GUARDCOIN = "CHANNEL_GUARDCOIN";
        public static final String CHANNEL_GOLD = "CHANNEL_GOLD";
    }

    /**
     * 支付事件类型
     */
    public class PayEventType {
        /**
         * Event names that payCertificate and consumePayOrder pass to AppFactory.triggerEvent.
         */
        public static final String PAYMENT_EVENT_CONSUME_PAY_ORDER = "payment_event_consume_pay_order";//消费支付订单
        public static final String PAYMENT_EVENT_PAY_CERTIFICATE = "payment_event_pay_certificate";//支付特权章
    }

    /**
     * Dumps every id and its value at info level between two separator lines, for tracing payment
     * results.
     */
    public static void logMapScriptable(final MapScriptable ms) {
        if (ms != null) {
            try {
                Log.i("PaymentHelper", "*******************************");
                for (Object sd : ms.getIds()) {
                    Log.i("PaymentHelper", "|   " + sd + " : " + ms.get(sd));
                }
                Log.i("PaymentHelper", "*******************************");
            } catch (NullPointerException e) {
                // Only a NullPointerException raised while iterating is caught. It is logged as an
                // error so a bad map never stops postPaymentResult from posting.
                Log.e("PaymentHelper", "debugMapScriptable: ", e);
            }
        }
    }


}
