package com.nd.android.storesdk.bean.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A price of a goods variant in one currency: the price, the old one and the VIP one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PriceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("currency")
    private String currency;

    @JsonProperty("price")
    private double newPrice;

    @JsonProperty("old_price")
    private double oldPrice;

    @JsonProperty("vip_price")
    private double vipPrice;

    public String getCurrency() {
        return currency;
    }

    public double getNewPrice() {
        return newPrice;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public double getVipPrice() {
        return vipPrice;
    }
}
