package com.nd.sdp.android.ndpayment.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** The wallet server's pay voucher: its code ("0" when the charge is made), message and charge. */
public class CashPayParam {
    @JsonProperty("errorCode")
    private String errorCode;
    @JsonProperty("msg")
    private String msg;
    @JsonProperty("data")
    private CashPayparamDetail data;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public CashPayparamDetail getData() {
        return data;
    }

    public void setData(CashPayparamDetail data) {
        this.data = data;
    }
}
