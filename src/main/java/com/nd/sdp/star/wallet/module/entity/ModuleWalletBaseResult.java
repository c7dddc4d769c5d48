package com.nd.sdp.star.wallet.module.entity;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A plain answer: a code (0 done) and its data. */
public class ModuleWalletBaseResult {
    @JsonProperty("code")
    private int code;
    @JsonProperty("data")
    private JSONObject data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
