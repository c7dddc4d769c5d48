package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** A payment password to check: the user, its hash and the sign made with a one-time key. */
public class ModuleWalletPaymentPasswordCheckParam {
    @JsonProperty("uid")
    private String uid;
    @JsonProperty("password")
    private String password;
    @JsonProperty("sign")
    private String sign;

    public ModuleWalletPaymentPasswordCheckParam() {
    }

    public ModuleWalletPaymentPasswordCheckParam(String uid, String password, String sign) {
        this.uid = uid;
        this.password = password;
        this.sign = sign;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
