/*
 * Holds one combination promotion selected in the shopping cart. Jackson fills the private fields
 * from the snake_case JSON keys named in each @JsonProperty, and the getters and setters only read
 * and write those fields. The class is Serializable with a fixed serialVersionUID, so its
 * serialized form stays compatible only while that value and the field types stay the same.
 */
package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartSelectedCombinePromotion implements Serializable {
    /**
     * The JSON key comes from the annotation, so renaming the Java field does not change the name
     * used on the wire.
     */
    @JsonProperty("combine_promotion_id")
    private String combinePromotionId;
    /**
     * If this value changes, objects serialized under the old value throw InvalidClassException
     * when they are read back.
     */
    private static final long serialVersionUID = -3988229534762118653L;
    @JsonProperty("sales_sub_type")
    private int salesSubType;
    @JsonProperty("sales_promotion_group_id")
    private String salesPromotionGroupId;
    @JsonProperty("sales_config")
    private com.nd.hy.android.elearning.paycomponent.module.SalesConfig salesConfig;
    @JsonProperty("amount_type")
    private String amountType;
    @JsonProperty("sku_ids")
    private List<String> skuIds;
    @JsonProperty("promotion_amount")
    private float promotionAmount;

    public ShoppingCartSelectedCombinePromotion() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getCombinePromotionId() {
        return combinePromotionId;
    }

    public void setCombinePromotionId(String combinePromotionId) {
        this.combinePromotionId = combinePromotionId;
    }

    public List<String> getSkuIds() {
        return skuIds;
    }

    public void setSkuIds(List<String> skuIds) {
        this.skuIds = skuIds;
    }

    public String getSalesPromotionGroupId() {
        return salesPromotionGroupId;
    }

    public void setSalesPromotionGroupId(String salesPromotionGroupId) {
        this.salesPromotionGroupId = salesPromotionGroupId;
    }

    public int getSalesSubType() {
        return salesSubType;
    }

    public void setSalesSubType(int salesSubType) {
        this.salesSubType = salesSubType;
    }

    public com.nd.hy.android.elearning.paycomponent.module.SalesConfig getSalesConfig() {
        return salesConfig;
    }

    public void setSalesConfig(com.nd.hy.android.elearning.paycomponent.module.SalesConfig salesConfig) {
        this.salesConfig = salesConfig;
    }

    public float getPromotionAmount() {
        return promotionAmount;
    }

    public void setPromotionAmount(float promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public String getAmountType() {
        return amountType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }
}
