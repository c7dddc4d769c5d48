package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/** A top-up good: the amount of currency it gives and its price. */
public class ModuleWalletGoodInfo {
    @JsonProperty("id")
    private String id;
    @JsonProperty("good_code")
    private String goodCode;
    @JsonProperty("name")
    private String name;
    @JsonProperty("icon")
    private String icon;
    @JsonProperty("num")
    private int num;
    @JsonProperty("price")
    private double price;
    @JsonProperty("price_real")
    private double priceReal;
    @JsonProperty("unit")
    private String unit;
    @JsonProperty("preference_desc")
    private String preferenceDesc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGood_code() {
        return goodCode;
    }

    public void setGood_code(String goodCode) {
        this.goodCode = goodCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice_real() {
        return priceReal;
    }

    public void setPrice_real(double priceReal) {
        this.priceReal = priceReal;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPreference_desc() {
        return preferenceDesc;
    }

    public void setPreference_desc(String preferenceDesc) {
        this.preferenceDesc = preferenceDesc;
    }
}
