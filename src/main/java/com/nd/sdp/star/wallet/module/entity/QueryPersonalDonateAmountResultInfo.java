package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** The user's donation totals per currency. */
public class QueryPersonalDonateAmountResultInfo {
    @JsonProperty("total_amount")
    private LoveFoundationTotalItemBean[] totalAmount;

    public LoveFoundationTotalItemBean[] getTotal_amount() {
        return totalAmount;
    }

    public void setTotal_amount(LoveFoundationTotalItemBean[] totalAmount) {
        this.totalAmount = totalAmount;
    }
}
