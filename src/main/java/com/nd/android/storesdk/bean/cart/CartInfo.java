package com.nd.android.storesdk.bean.cart;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import java.io.Serializable;

/**
 * A line of the user's cart: a goods variant and its quantity.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CartInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private long id;

    @JsonProperty("goods_id")
    private String goodsId;

    @JsonProperty("sku_id")
    private int skuId;

    @JsonProperty("quantity")
    private int quantity;

    @JsonProperty("goods")
    private GoodsDetailInfo goods;

    @JsonProperty("create_time")
    private long createTime;

    public long getId() {
        return id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public int getSkuId() {
        return skuId;
    }

    public int getQuantity() {
        return quantity;
    }

    public GoodsDetailInfo getGoodsInfo() {
        return goods;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public long getCreateTime() {
        return createTime;
    }
}
