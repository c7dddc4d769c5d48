package com.nd.android.store.view.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A currency of the wallet's configuration: its code (CHANNEL_CASH, CHANNEL_GOLD, ...), its name,
 * and the unit written after or the prefix written before an amount of it.
 */
public class WallCurrencyConfig {

    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("unit")
    private String unit;
    @SerializedName("prefix")
    private String prefix;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public String getPrefix() {
        return prefix;
    }
}
