package com.nd.sdp.android.ndpayment.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** An order's payment status (the wallet's), with the friend-pay part: the request and who paid. */
public class QueryOrderStatusResultInfo extends com.nd.sdp.star.wallet.module.entity.QueryOrderStatusResultInfo {
    @JsonProperty("extra_info")
    private ExtraInfo extra_info;

    public ExtraInfo getExtraInfo() {
        return extra_info;
    }

    /** The friend-pay request's message and the friend who paid. */
    public static class ExtraInfo {
        @JsonProperty("pay_msg")
        private String pay_msg;
        @JsonProperty("payed_uid")
        private String payed_uid;

        public String getPayMsg() {
            return pay_msg;
        }

        public String getPayedUid() {
            return payed_uid;
        }
    }
}
