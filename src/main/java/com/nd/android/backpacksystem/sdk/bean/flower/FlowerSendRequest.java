package com.nd.android.backpacksystem.sdk.bean.flower;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A sending of flowers: to whom, how many and of which type (these go in the address), with the
 * language, the addition and award, and whether the day's limit and the rebate apply.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FlowerSendRequest {
    @JsonIgnore
    private Long uid;
    @JsonIgnore
    private int amount;
    @JsonIgnore
    private int itemTypeId;
    @JsonProperty("accept_language")
    private String language;
    @JsonProperty("platform")
    private final String platform = "android";
    @JsonProperty("addition")
    private String addition;
    @JsonProperty("award")
    private String award;
    @JsonProperty("flower_limit")
    private Boolean flowerLimit;
    @JsonProperty("flower_rebate")
    private Boolean flowerRebate;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getItemTypeId() {
        return itemTypeId;
    }

    public void setItemTypeId(int itemTypeId) {
        this.itemTypeId = itemTypeId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setFlowerLimit(Boolean flowerLimit) {
        this.flowerLimit = flowerLimit;
    }

    public void setFlowerRebate(Boolean flowerRebate) {
        this.flowerRebate = flowerRebate;
    }
}
