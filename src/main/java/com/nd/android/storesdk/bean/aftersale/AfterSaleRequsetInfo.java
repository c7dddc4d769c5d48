package com.nd.android.storesdk.bean.aftersale;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * An after-sale request of the buyer: a refund (type 0 or 1) or an exchange (type 2) of an order's goods.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AfterSaleRequsetInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("order_id")
    private String order_id;

    @JsonProperty("type")
    private int type;

    @JsonProperty("amount")
    private double amount;

    @JsonProperty("reason")
    private String reason;

    @JsonProperty("explanation")
    private String explanation;

    @JsonProperty("goods_id")
    private String goods_id;

    @JsonProperty("num")
    private int num;

    @JsonProperty("sku_id")
    private long sku_id;

    @JsonProperty("old_sku_id")
    private long old_sku_id;

    @JsonProperty("express")
    private String express;

    @JsonProperty("express_number")
    private String express_number;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getSku_id() {
        return sku_id;
    }

    public void setSku_id(long sku_id) {
        this.sku_id = sku_id;
    }

    public long getOld_sku_id() {
        return old_sku_id;
    }

    public void setOld_sku_id(long old_sku_id) {
        this.old_sku_id = old_sku_id;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getExpress_number() {
        return express_number;
    }

    public void setExpress_number(String express_number) {
        this.express_number = express_number;
    }
}
