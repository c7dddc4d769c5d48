package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The price of an ordered goods line in one currency.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderPriceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("currency")
    private String currency;

    @JsonProperty("price")
    private double price;

    public String getCurrency() {
        return currency;
    }

    public double getPrice() {
        return price;
    }

    @JsonProperty("new_price")
    private double newPrice;

    /** The price after the shop's reduction. */
    public double getNewPrice() {
        return newPrice;
    }
}
