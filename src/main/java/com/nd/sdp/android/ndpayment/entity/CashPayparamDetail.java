package com.nd.sdp.android.ndpayment.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** The charge of a pay voucher, signed by the payment server, which the pay SDK pays. */
public class CashPayparamDetail {
    @JsonProperty("PayParams")
    private String payParams;
    @JsonProperty("PublicKey")
    private String publicKey;
    @JsonProperty("Channel")
    private String channel;
    @JsonProperty("OrderNo")
    private String orderNo;
    @JsonProperty("Amount")
    private String amount;
    @JsonProperty("ClientIp")
    private String clientIp;
    @JsonProperty("Subject")
    private String subject;
    @JsonProperty("Body")
    private String body;
    @JsonProperty("TimeExpire")
    private String timeExpire;
    @JsonProperty("Remark")
    private String remark;
    @JsonProperty("Sign")
    private String sign;

    public String getPayParams() {
        return payParams;
    }

    public void setPayParams(String payParams) {
        this.payParams = payParams;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setTimeExpire(String timeExpire) {
        this.timeExpire = timeExpire;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
