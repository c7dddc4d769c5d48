package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * An order's payment state (1 paid).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayOrder implements Serializable {

    @JsonProperty("order_id")
    private String orderId;
    @JsonProperty("status")
    private int status;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
