package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;
import java.io.Serializable;
import java.util.List;

/**
 * 购物车: the user's cart, its goods and the promotions that combine them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShoppingCartMashUpInfo extends BaseModel implements Serializable {

    @JsonProperty("cart_id")
    private String cartId;
    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("project_id")
    private long projectId;
    @JsonProperty("goods")
    private List<Goods> goods;
    @JsonProperty("combine_promotions")
    private List<ShoppingCartCombinePromotions> shoppingCartCombinePromotions;

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }

    public List<ShoppingCartCombinePromotions> getShoppingCartCombinePromotions() {
        return shoppingCartCombinePromotions;
    }

    public void setShoppingCartCombinePromotions(List<ShoppingCartCombinePromotions> shoppingCartCombinePromotions) {
        this.shoppingCartCombinePromotions = shoppingCartCombinePromotions;
    }
}
