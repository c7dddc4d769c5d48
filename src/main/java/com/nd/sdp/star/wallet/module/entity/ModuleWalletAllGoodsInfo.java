package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** The top-up goods of a currency (obj: the currency's name). */
public class ModuleWalletAllGoodsInfo {
    @JsonProperty("obj")
    private String obj;
    @JsonProperty("rows")
    private ModuleWalletGoodInfo[] rows;

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public ModuleWalletGoodInfo[] getRows() {
        return rows;
    }

    public void setRows(ModuleWalletGoodInfo[] rows) {
        this.rows = rows;
    }
}
