package com.nd.sdp.android.ndpayment.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** A request to a friend to pay an order, with its message and signature. */
public class PaymentFriendPayMsg {
    @JsonProperty("dest_uid")
    private String dest_uid;
    @JsonProperty("order_id")
    private String order_id;
    @JsonProperty("source_component_id")
    private String source_component_id;
    @JsonProperty("request_msg")
    private String request_msg;
    @JsonProperty("sign")
    private String sign;

    public PaymentFriendPayMsg(String dest_uid, String order_id, String source_component_id, String request_msg, String sign) {
        this.dest_uid = dest_uid;
        this.order_id = order_id;
        this.source_component_id = source_component_id;
        this.request_msg = request_msg;
        this.sign = sign;
    }
}
