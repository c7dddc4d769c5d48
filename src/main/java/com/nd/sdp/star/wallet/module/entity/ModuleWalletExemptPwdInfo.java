package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** The small-amount payment without password: the chosen limit and the limits offered. */
public class ModuleWalletExemptPwdInfo {
    @JsonProperty("penny_curr_id")
    private String pennyCurrId;
    @JsonProperty("penny_pay_lists")
    private ModuleWalletExemptPwdPennyPayItem[] pennyPayLists;

    public String getPennyCurrId() {
        return pennyCurrId;
    }

    public void setPennyCurrId(String pennyCurrId) {
        this.pennyCurrId = pennyCurrId;
    }

    public ModuleWalletExemptPwdPennyPayItem[] getPennyPayLists() {
        return pennyPayLists;
    }

    public void setPennyPayLists(ModuleWalletExemptPwdPennyPayItem[] pennyPayLists) {
        this.pennyPayLists = pennyPayLists;
    }
}
