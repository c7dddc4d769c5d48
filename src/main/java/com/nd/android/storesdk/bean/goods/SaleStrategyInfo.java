package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * How a goods item may be bought: the limit pattern and how many the user has bought.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SaleStrategyInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("pattern")
    private int pattern;

    @JsonProperty("quantity")
    private int quantity;

    @JsonProperty("my_quantity")
    private int myQuantity;

    public int getPattern() {
        return pattern;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getMyQuantity() {
        return myQuantity;
    }
}
