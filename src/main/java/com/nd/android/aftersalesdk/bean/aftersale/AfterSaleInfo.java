package com.nd.android.aftersalesdk.bean.aftersale;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An after-sale request: its type (0 a refund, 1 an exchange, 2 a price difference), its status
 * (0 new, 1 accepted, 2 finished, 3 refused), the order and goods it is about and what was asked.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AfterSaleInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private String id;
    @JsonProperty("order_id")
    private String orderId;
    @JsonProperty("type")
    private int type;
    @JsonProperty("status")
    private int status;
    @JsonProperty("reason")
    private String reason;
    @JsonProperty("explanation")
    private String explanation;
    @JsonProperty("amount")
    private double amount;
    @JsonProperty("express_number")
    private String expressNumber;
    @JsonProperty("exchange_goods")
    private String exchangeGoods;
    @JsonProperty("old_sku_id")
    private String oldSkuId;
    @JsonProperty("create_time")
    private long createTime;

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public String getExplanation() {
        return explanation;
    }

    public double getAmount() {
        return amount;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public String getExchangeGoods() {
        return exchangeGoods;
    }

    public String getOldSkuId() {
        return oldSkuId;
    }

    public long getCreateTime() {
        return createTime;
    }
}
