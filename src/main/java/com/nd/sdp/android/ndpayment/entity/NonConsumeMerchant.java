/*
 * Merchant for certificates without a consumption voucher. pay() resolves the channel the same way
 * as ConsumeMerchant and sends friend pay and point channels to the same places. Any other channel
 * goes to payCertFicate. That method copies order data from pay_params to the top level of the
 * certificate, then starts a voucher payment or defers to PaymentChannelRouter.
 */
package com.nd.sdp.android.ndpayment.entity;

import android.content.Context;

import com.nd.sdp.android.ndpayment.PayResultNotifier;
import com.nd.sdp.android.ndpayment.PaymentChannelRouter;
import com.nd.sdp.android.ndpayment.PaymentManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONObject;

/**
 * 无消费凭证商户
 */
public class NonConsumeMerchant extends BasePaymentMerchant {

    public static final String merchatId = "payCertificate";

    private String channel;

    public NonConsumeMerchant(MapScriptable<String, Object> payCert, Context context) {
        super(payCert, context);
    }

    @Override
    public void pay() {
        channel = PaymentManager.getPaymentChannel(payCert);
        if (null == channel || "".equals(channel)) {
            // 兼容老的传递方式
            channel = PaymentManager.getPaymentType(payCert);
        }

        if ("CHANNEL_FRIEND_PAY" .equals(channel)) { // 费友代付
            PaymentManager.payFriendPay(mContext, payCert);
        } else if (null != channel && ("CHANNEL_POINT" .equals(channel) || "CHANNEL_GOLD" .equals(channel) || "CHANNEL_GUARDCOIN" .equals(channel))) {
            getSupportPointChannel(payCert);
        } else {
            payCertFicate(channel);
        }

    }

    /**
     * A null channel is reported as not supported for the order, as is any exception while parsing
     * pay_params or starting payment. The first channel group keeps the payment_channel value
     * taken from pay_params. Every channel in the second group is forced to that group's first
     * string before the voucher payment starts, so CASH_USD is sent as that value.
     */
    private void payCertFicate(String channel) {

        try {
            if (null != channel) {
                JSONObject obj = new JSONObject((String) payCert.get("pay_params"));
                // order_id is copied to the top level before any branch is chosen, so the router
                // branch receives it too.
                payCert.put("order_id", obj.opt("order_id"));
                if ("CHANNEL_ALIPAY" .equals(channel) || "CHANNEL_WECHAT" .equals(channel) || "CHANNEL_WECHAT_WISE" .equals(channel) || "CHANNEL_ALIPAY_WISE" .equals(channel)
                        || "CHANNEL_ADYEN_WEB" .equals(channel) || "CHANNEL_ADYEN_SDK" .equals(channel)) {
                    payCert.put("payment_channel", obj.opt("payment_channel"));
                    PaymentManager.startVoucherPay(mContext, payCert);
                } else if ("CHANNEL_PAYPAL" .equals(channel) || "CASH_GBP" .equals(channel) || "CASH_THB" .equals(channel)
                        || "CASH_TWD" .equals(channel) || "CASH_USD" .equals(channel)) {
                    payCert.put("payment_channel", "CHANNEL_PAYPAL");
                    PaymentManager.startVoucherPay(mContext, payCert);
                } else { // 其他直接走 路由
                    PaymentChannelRouter.routePay(mContext, channel, payCert);
                }
            } else {
                PayResultNotifier.notifyPayNotSupport(mContext, payCert, getOrderId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            PayResultNotifier.notifyPayNotSupport(mContext, payCert, getOrderId());
        }

    }

}
