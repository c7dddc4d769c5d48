package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An item in a user's backpack: how many of a type the user holds, with its code (a coupon's) and
 * expiry.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Item implements ItemTypeIdentifiable, Serializable {
    @JsonProperty("item_id")
    private int itemId;
    @JsonProperty("item_type_id")
    private int itemTypeId;
    @JsonProperty("amount")
    private int amount;
    @JsonProperty("code")
    private String code;
    /** 0: the item does not expire. */
    @JsonProperty("expire_enable")
    private int expireEnable;
    @JsonProperty("expire_time")
    private long expireTime;

    public int getItemId() {
        return itemId;
    }

    @Override
    public int getItemTypeId() {
        return itemTypeId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCode() {
        return code;
    }

    public int getExpireEnable() {
        return expireEnable;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
