package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The pay state of an order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("pay_state")
    private int payState;

    public int getPayState() {
        return payState;
    }
}
