/*
 * Plain holder of the order id, channel, keys and signatures used to request a payment voucher.
 * calSign derives the request signature from the holder's own fields and the current user id.
 */
package com.nd.sdp.android.ndpayment.entity;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.security.MD5;

/**
 * 获取支付宝凭证的参数。
 */
public class PaymentGetAlipayVoucherParam {

    private String order_id;
    private String sign;
    private String public_key;
    private String wallet_sign;
    private String payment_channel;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPublic_key() {
        return public_key;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public String getWallet_sign() {
        return wallet_sign;
    }

    public void setWallet_sign(String wallet_sign) {
        this.wallet_sign = wallet_sign;
    }

    public String getPayment_channel() {
        return payment_channel;
    }

    public void setPayment_channel(String payment_channel) {
        this.payment_channel = payment_channel;
    }

    // 计算签名 = MD5（payment_channel + order_id + UID）
    public String calSign() {

        // Concatenates channel, order id and user id with no separator before hashing, so channel
        // "A" with order "12" and uid 3 hashes "A123". If the user id lookup throws, uid stays
        // null and the text "null" is appended. A null field likewise contributes "null".
        String uid = null;
        try {
            uid = String.valueOf(UCManager.getInstance().getCurrentUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MD5.getMD5(payment_channel + order_id + uid);
    }

}
