package com.nd.paysdk.model;

/** The charge of a payment: the order and the channel it is paid through. */
public class ChargeInfo {
    private String orderNo;
    private String channel;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
