package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** A mobile number and the SMS code sent to it. */
public class ModuleWalletCheckSmsCodeParam {
    @JsonProperty("mobile")
    private String mobile;
    @JsonProperty("sms_code")
    private String smsCode;
    @JsonProperty("area_code")
    private String areaCode;

    public ModuleWalletCheckSmsCodeParam() {
    }

    public ModuleWalletCheckSmsCodeParam(String mobile, String smsCode, String areaCode) {
        this.mobile = mobile;
        this.smsCode = smsCode;
        this.areaCode = areaCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSms_code() {
        return smsCode;
    }

    public void setSms_code(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getArea_code() {
        return areaCode;
    }

    public void setArea_code(String areaCode) {
        this.areaCode = areaCode;
    }
}
