package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A goods added to the cart: its sku and how many.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CartSkuParam implements Serializable {

    @JsonProperty("sku_id")
    private String skuId;
    @JsonProperty("quantity")
    private int quantity;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
