package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** A top-up order to create. */
public class CreateOrderRequestBean {
    @JsonProperty("uid")
    private String uid;
    @JsonProperty("good_id")
    private String goodId;
    @JsonProperty("amount")
    private String amount;
    @JsonProperty("channel")
    private String channel;
    @JsonProperty("client_ip")
    private String clientIp;
    @JsonProperty("pay_source")
    private int paySource;
    @JsonProperty("sign")
    private String sign;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGood_id() {
        return goodId;
    }

    public void setGood_id(String goodId) {
        this.goodId = goodId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getClient_ip() {
        return clientIp;
    }

    public void setClient_ip(String clientIp) {
        this.clientIp = clientIp;
    }

    public int getPay_source() {
        return paySource;
    }

    public void setPay_source(int paySource) {
        this.paySource = paySource;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
