package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** A change of the payment without password. */
public class ModuleWalletUpdateExemptPwdParam {
    @JsonProperty("uid")
    private String uid;
    @JsonProperty("code")
    private String code;
    @JsonProperty("password")
    private String password;
    @JsonProperty("penny_curr_id")
    private String pennyCurrId;
    @JsonProperty("penny_pay_status")
    private String pennyPayStatus;
    @JsonProperty("sign")
    private String sign;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPenny_curr_id() {
        return pennyCurrId;
    }

    public void setPenny_curr_id(String pennyCurrId) {
        this.pennyCurrId = pennyCurrId;
    }

    public String getPenny_pay_status() {
        return pennyPayStatus;
    }

    public void setPenny_pay_status(String pennyPayStatus) {
        this.pennyPayStatus = pennyPayStatus;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
