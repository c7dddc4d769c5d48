package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** A limit of payment without password. */
public class ModuleWalletExemptPwdPennyPayItem {
    @JsonProperty("pay_item_id")
    private String payItemId;
    @JsonProperty("pay_item_name")
    private String payItemName;
    @JsonProperty("unit")
    private String unit;

    public String getPayItemId() {
        return payItemId;
    }

    public void setPayItemId(String payItemId) {
        this.payItemId = payItemId;
    }

    public String getPayItemName() {
        return payItemName;
    }

    public void setPayItemName(String payItemName) {
        this.payItemName = payItemName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
