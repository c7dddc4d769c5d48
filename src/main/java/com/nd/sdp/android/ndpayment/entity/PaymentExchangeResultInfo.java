package com.nd.sdp.android.ndpayment.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** A price exchanged into another currency. */
public class PaymentExchangeResultInfo {
    @JsonProperty("real_price")
    private String real_price;
    @JsonProperty("currency")
    private String currency;

    public String getReal_price() {
        return real_price;
    }

    public String getCurrency() {
        return currency;
    }
}
