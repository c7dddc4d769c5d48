package com.nd.android.weiboui.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 我的打赏: how much of one currency the user gave to unlock a microblog.
 */
public class MyAward {
    @JsonProperty("currency")
    private String currency;
    @JsonProperty("amount")
    private int amount;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
