package com.nd.sdp.android.ndpayment.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** The user's balance of one kind of points. */
public class QueryPointBalanceResult {
    @JsonProperty("num")
    private String num;

    public String getNum() {
        return num;
    }
}
