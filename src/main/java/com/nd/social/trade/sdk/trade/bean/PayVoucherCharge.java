/*
 * Holds the parsed form of a voucher's charge JSON, the object PayVoucher.setCharge builds from
 * its charge string. Jackson fills it from snake_case keys covering the order, the channel, a
 * status code and message, success and exemption flags, and a public key with a wallet signature.
 */
package com.nd.social.trade.sdk.trade.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class PayVoucherCharge implements Serializable {

    @JsonProperty("order_id")
    private String orderId;

    @JsonProperty("order_no")
    private String orderNo;

    /**
     * Jackson maps payment_channel through the field annotation; the getter for it is named
     * isPayChannel and returns the string.
     */
    @JsonProperty("payment_channel")
    private String payChannel;

    /**
     * The boolean fields toOpen, success and exempt stay false when their keys are absent.
     */
    @JsonProperty("to_open")
    private boolean toOpen;

    /**
     * statusCode is read as text, not as a number.
     */
    @JsonProperty("status_code")
    private String statusCode;

    @JsonProperty("msg")
    private String msg;

    /**
     * success and statusCode are separate fields; nothing in this class ties one to the other.
     */
    @JsonProperty("success")
    private boolean success;

    @JsonProperty("exempt")
    private boolean exempt;

    /**
     * publicKey and walletSign are held as received; this class neither checks nor uses them.
     */
    @JsonProperty("public_key")
    private String publicKey;

    @JsonProperty("wallet_sign")
    private String walletSign;

    public PayVoucherCharge() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String isPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public boolean isToOpen() {
        return toOpen;
    }

    public void setToOpen(boolean toOpen) {
        this.toOpen = toOpen;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isExempt() {
        return exempt;
    }

    public void setExempt(boolean exempt) {
        this.exempt = exempt;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getWalletSign() {
        return walletSign;
    }

    public void setWalletSign(String walletSign) {
        this.walletSign = walletSign;
    }
}
