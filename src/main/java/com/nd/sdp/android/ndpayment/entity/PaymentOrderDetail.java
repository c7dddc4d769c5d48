package com.nd.sdp.android.ndpayment.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** A wallet order: who made it and what it sells, for how much, in which currency. */
public class PaymentOrderDetail {
    @JsonProperty("create_order_uid")
    private String create_order_uid;
    @JsonProperty("general")
    private General general;

    public String getCreateOrderUid() {
        return create_order_uid;
    }

    public General getGeneral() {
        return general;
    }

    /** The order's goods. */
    public static class General {
        @JsonProperty("subject")
        private String subject;
        @JsonProperty("amount")
        private String amount;
        @JsonProperty("currency")
        private String currency;
        @JsonProperty("pic")
        private String pic;

        public String getSubject() {
            return subject;
        }

        public String getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public String getPic() {
            return pic;
        }
    }
}
