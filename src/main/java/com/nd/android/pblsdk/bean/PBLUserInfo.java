package com.nd.android.pblsdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A user's data fields of the PBL server (GET .../{appName}/data?uid=..&field=gold,emoney,vip,exp):
 * only the fields asked for are filled.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PBLUserInfo {
    @JsonProperty("gold")
    private long gold;
    @JsonProperty("emoney")
    private long emoney;
    @JsonProperty("vip")
    private int vip;
    @JsonProperty("exp")
    private long exp;

    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public long getEmoney() {
        return emoney;
    }

    public void setEmoney(long emoney) {
        this.emoney = emoney;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }
}
