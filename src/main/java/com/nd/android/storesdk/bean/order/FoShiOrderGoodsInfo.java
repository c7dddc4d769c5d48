package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * An ordered Buddha-shop item.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FoShiOrderGoodsInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("goods_id")
    private String goodsId;

    @JsonProperty("goods_name")
    private String goodsName;

    @JsonProperty("thumbnail")
    private String thumbnail;

    @JsonProperty("quantity")
    private int quantity;

    @JsonProperty("sku_id")
    private String skuId;

    @JsonProperty("price")
    private List<OrderPriceInfo> price;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSkuId() {
        return skuId;
    }

    public List<OrderPriceInfo> getPrice() {
        return price;
    }

    @JsonProperty("address")
    private String address;

    @JsonProperty("start_time")
    private long startTime;

    @JsonProperty("addition")
    private String addition;

    @JsonProperty("form")
    private OrderFormInfo form;

    /** Where the service is held. */
    public String getAddress() {
        return address;
    }

    public long getStartTime() {
        return startTime;
    }

    /** What the buyer filled in the order form, as JSON. */
    public String getAddition() {
        return addition;
    }

    public OrderFormInfo getForm() {
        return form;
    }
}
