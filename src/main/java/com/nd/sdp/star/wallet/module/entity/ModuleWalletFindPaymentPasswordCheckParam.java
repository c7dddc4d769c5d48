package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** A reset of the payment password: the user, the SMS code and the log-in password. */
public class ModuleWalletFindPaymentPasswordCheckParam {
    @JsonProperty("uid")
    private String uid;
    @JsonProperty("sms_code")
    private String smsCode;
    @JsonProperty("password")
    private String password;

    public ModuleWalletFindPaymentPasswordCheckParam() {
    }

    public ModuleWalletFindPaymentPasswordCheckParam(String uid, String smsCode, String password) {
        this.uid = uid;
        this.smsCode = smsCode;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSms_code() {
        return smsCode;
    }

    public void setSms_code(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
