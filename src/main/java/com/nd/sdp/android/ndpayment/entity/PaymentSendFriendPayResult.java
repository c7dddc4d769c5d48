package com.nd.sdp.android.ndpayment.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** The answer to a friend-pay request: "0" sent, "1" the order is paid already (by whom in detail). */
public class PaymentSendFriendPayResult {
    @JsonProperty("code")
    private String code;
    @JsonProperty("detail")
    private Detail detail;

    public String getCode() {
        return code;
    }

    public Detail getDetail() {
        return detail;
    }

    /** Who paid the order. */
    public static class Detail {
        @JsonProperty("payed_uid")
        private String payed_uid;

        public String getPayedUid() {
            return payed_uid;
        }
    }
}
