package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * The goods of the cart an order is made of.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateOrderParams implements Serializable {

    @JsonProperty("cart_id")
    private String cartId;
    @JsonProperty("cart_goods_ids")
    private List<Long> cartGoodsIdList;

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public List<Long> getCartGoodsIdList() {
        return cartGoodsIdList;
    }

    public void setCartGoodsIdList(List<Long> cartGoodsIdList) {
        this.cartGoodsIdList = cartGoodsIdList;
    }
}
