/*
 * Merchant for certificates that carry a consumption voucher. pay() picks the channel and sends
 * friend pay to PaymentManager, point-type channels to the supported-channel check, and every
 * other channel to the order detail screen.
 */
package com.nd.sdp.android.ndpayment.entity;

import android.content.Context;
import android.content.Intent;

import com.nd.sdp.android.ndpayment.PaymentManager;
import com.nd.sdp.android.ndpayment.view.PaymentOrderDetailAcvitity;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 有消费凭证商户
 */
public class ConsumeMerchant extends BasePaymentMerchant {

    public static final String merchatId = "payConsumeCertificate";

    private String mstrChannel;

    /**
     * @param payCert     商户传过来的支付凭证
     */
    public ConsumeMerchant(MapScriptable<String, Object> payCert, Context context) {
        super(payCert, context);
    }

    @Override
    public void pay() {
        // 取得 payment_channel
        mstrChannel = PaymentManager.getPaymentChannel(payCert);
        // An empty or missing payment_channel falls back to the older payment type value, so
        // certificates in either form are routed.
        if (null == mstrChannel || "".equals(mstrChannel)) {
            // 兼容老的传递方式
            mstrChannel = PaymentManager.getPaymentType(payCert);
        }

        // 消费凭证, 需要查询订单信息, 查询可用支付列表

        if ("CHANNEL_FRIEND_PAY".equals(mstrChannel)) { // 费友代付
            PaymentManager.payFriendPay(mContext, payCert);
        } else if ("CHANNEL_POINT".equals(mstrChannel) || "CHANNEL_GOLD".equals(mstrChannel) || "CHANNEL_GUARDCOIN" .equals(mstrChannel)) {
            getSupportPointChannel(payCert);
        } else {
            goPaymentOrderDetail();
        }
    }

    /**
     * Passes the certificate's three string entries through unchanged as intent extras. NEW_TASK
     * is set so the start also works when mContext is not an Activity.
     */
    private void goPaymentOrderDetail() {
        String sourceComid = (String) payCert.get("source_component_id");
        String pay_params = (String) payCert.get("pay_params");
        String order_detail = (String) payCert.get("order_detail");
        Intent intent = new Intent(mContext, PaymentOrderDetailAcvitity.class);
        intent.putExtra("source_component_id", sourceComid);
        intent.putExtra("order_detail", order_detail);
        intent.putExtra("pay_params", pay_params);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

}
