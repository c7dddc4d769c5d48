package com.nd.sdp.android.ndpayment.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** Whether an order paid with points went through. */
public class PointPayResultInfo {
    @JsonProperty("result")
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
