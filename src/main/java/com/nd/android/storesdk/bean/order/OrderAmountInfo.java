package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * An order amount in one currency.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderAmountInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("currency")
    private String currency;

    @JsonProperty("amount")
    private double amount;

    public String getCurrency() {
        return currency;
    }

    public double getAmount() {
        return amount;
    }

    @JsonProperty("new_goods_amount")
    private double newGoodsAmount;

    @JsonProperty("save_amount")
    private double saveAmount;

    /** The goods at their prices before any discount. */
    public double getNewGoodsAmount() {
        return newGoodsAmount;
    }

    /** What the discounts saved. */
    public double getSaveAmount() {
        return saveAmount;
    }
}
