package com.nd.android.storesdk.dao.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A goods line an order was refused for, with the reason.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderPostFailBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("goods_id")
    private String goodsId;

    @JsonProperty("sku_id")
    private int skuId;

    @JsonProperty("code")
    private String code;

    @JsonProperty("message")
    private String message;

    public String getGoodsId() {
        return goodsId;
    }

    public int getSkuId() {
        return skuId;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
