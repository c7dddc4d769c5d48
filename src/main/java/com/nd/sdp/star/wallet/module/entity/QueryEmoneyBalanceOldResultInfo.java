package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** The e-money balance (the older query). */
public class QueryEmoneyBalanceOldResultInfo {
    @JsonProperty("emoney")
    private Integer emoney;

    public Integer getEmoney() {
        return emoney;
    }

    public void setEmoney(Integer emoney) {
        this.emoney = emoney;
    }
}
