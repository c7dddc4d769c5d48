package com.nd.sdp.android.ndpayment.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** An order's status (v0.2): 80010000 paid, 80010001 closed, 80010002 expired; and its details. */
public class QueryOrderStatusResultInfoV2 {
    @JsonProperty("status_code")
    private String status_code;
    @JsonProperty("status_data")
    private QueryOrderStatusResultInfo status_data;

    public String getStatusCode() {
        return status_code;
    }

    public QueryOrderStatusResultInfo getStatusData() {
        return status_data;
    }
}
