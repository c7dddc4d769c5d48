package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.paycomponent.utils.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import java.io.Serializable;
import java.util.List;

/**
 * 购物车商品: a goods in the cart (status 1 valid, 0 no longer on sale), its price and the promotion it combines under.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Goods implements Serializable {

    @JsonProperty("cart_goods_id")
    private long cartGoodsId;
    @JsonProperty("sku_id")
    private String skuId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("photo_url")
    private String photoUrl;
    @JsonProperty("status")
    private int status;
    @JsonProperty("display_amount")
    private String displayAmount;
    @JsonProperty("single_promotion_amount")
    private float singlePromotionAmount;
    @JsonProperty("display_single_promotion_amount")
    private String displaySinglePromotionAmount;
    @JsonProperty("combine_promotion_id")
    private String combinePromotionId;
    @JsonIgnore
    private boolean checked;

    public long getCartGoodsId() {
        return cartGoodsId;
    }

    public void setCartGoodsId(long cartGoodsId) {
        this.cartGoodsId = cartGoodsId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDisplayAmount() {
        return displayAmount;
    }

    public void setDisplayAmount(String displayAmount) {
        this.displayAmount = displayAmount;
    }

    public float getSinglePromotionAmount() {
        return singlePromotionAmount;
    }

    public void setSinglePromotionAmount(float singlePromotionAmount) {
        this.singlePromotionAmount = singlePromotionAmount;
    }

    public String getDisplaySinglePromotionAmount() {
        return displaySinglePromotionAmount;
    }

    public void setDisplaySinglePromotionAmount(String displaySinglePromotionAmount) {
        this.displaySinglePromotionAmount = displaySinglePromotionAmount;
    }

    public String getCombinePromotionId() {
        return combinePromotionId;
    }

    public void setCombinePromotionId(String combinePromotionId) {
        this.combinePromotionId = combinePromotionId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Stores a cart's goods as one TEXT column.
     */
    public static class GoodsConverter extends TypeConverter<String, List<Goods>> {

        @Override
        public String getDBValue(List<Goods> model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public List<Goods> getModelValue(String data) {
            return ConvertUtils.getModelListValue(data, Goods.class);
        }
    }
}
