package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** A top-up order made: its id and payment channel. */
public class WalletChargeOrderResultInfo {
    @JsonProperty("order_id")
    private String orderId;
    @JsonProperty("payment_channel")
    private String paymentChannel;

    public String getOrder_id() {
        return orderId;
    }

    public void setOrder_id(String orderId) {
        this.orderId = orderId;
    }

    public String getPayment_channel() {
        return paymentChannel;
    }

    public void setPayment_channel(String paymentChannel) {
        this.paymentChannel = paymentChannel;
    }
}
