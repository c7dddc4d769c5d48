package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** One sum of a bill list: the amount and its currency. */
public class BillNoDetailNoRowsSum {
    @JsonProperty("amount")
    private String amount;
    @JsonProperty("channel")
    private String channel;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
