package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** A request for an SMS code to the bound mobile (type: what it is for). */
public class ModuleWalletGetBindMobileSmsCodeRequestBean {
    @JsonProperty("type")
    private int type;

    public ModuleWalletGetBindMobileSmsCodeRequestBean() {
    }

    public ModuleWalletGetBindMobileSmsCodeRequestBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
