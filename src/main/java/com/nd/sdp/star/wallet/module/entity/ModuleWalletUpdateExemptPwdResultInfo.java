package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** The answer to a change of the payment without password. */
public class ModuleWalletUpdateExemptPwdResultInfo {
    @JsonProperty("result")
    private boolean result;
    @JsonProperty("desc")
    private String desc;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
