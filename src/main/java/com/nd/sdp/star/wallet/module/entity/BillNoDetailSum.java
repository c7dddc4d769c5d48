package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** The income and expense sums of a bill list. */
public class BillNoDetailSum {
    @JsonProperty("income")
    private BillNoDetailNoRowsSum income;
    @JsonProperty("expend")
    private BillNoDetailNoRowsSum expend;

    public BillNoDetailNoRowsSum getIncome() {
        return income;
    }

    public void setIncome(BillNoDetailNoRowsSum income) {
        this.income = income;
    }

    public BillNoDetailNoRowsSum getExpend() {
        return expend;
    }

    public void setExpend(BillNoDetailNoRowsSum expend) {
        this.expend = expend;
    }
}
