package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** A payment password to set (with the old one to change it), signed with a one-time key. */
public class ModuleWalletSetttingPasswordBean {
    @JsonProperty("uid")
    private String uid;
    @JsonProperty("sign")
    private String sign;
    @JsonProperty("password")
    private String password;
    @JsonProperty("old_password")
    private String oldPassword;

    public ModuleWalletSetttingPasswordBean() {
    }

    public ModuleWalletSetttingPasswordBean(String uid, String sign, String password, String oldPassword) {
        this.uid = uid;
        this.sign = sign;
        this.password = password;
        this.oldPassword = oldPassword;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOld_password() {
        return oldPassword;
    }

    public void setOld_password(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
