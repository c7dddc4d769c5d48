package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The payment of an order: its channel, amount and trade number.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("pay_channel")
    private String payChannel;

    @JsonProperty("amount")
    private double amount;

    @JsonProperty("trade_no")
    private String tradeNo;

    public String getPayChannel() {
        return payChannel;
    }

    public double getAmount() {
        return amount;
    }

    public String getTradeNo() {
        return tradeNo;
    }
}
