package com.nd.sdp.star.wallet.sdk.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** An order to pay with the wallet, signed with a one-time key. */
public class PayOrderParam {
    @JsonProperty("uid")
    private String uid;
    @JsonProperty("order_id")
    private String orderId;
    @JsonProperty("password")
    private String password;
    @JsonProperty("sign")
    private String sign;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrder_id() {
        return orderId;
    }

    public void setOrder_id(String orderId) {
        this.orderId = orderId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /** The sign of the order: MD5 of its fields in name order and the one-time key. */
    public String getMd5str(String key) {
        return com.nd.smartcan.commons.util.security.MD5.getMD5(orderId + password + uid + key);
    }
}
