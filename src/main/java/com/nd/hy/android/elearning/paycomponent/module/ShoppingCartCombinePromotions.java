/*
 * Describes a combine promotion attached to a shopping cart, as delivered in JSON: its id, the SKU
 * ids it covers, the owning group id and sub-type, a SalesConfig, a validity window and a status.
 * The nested converter flattens a List of these into one String for the combine_promotions column
 * written by ShoppingCartMashUpInfo_Adapter and parses it back on load. invalidGoodsCount alone
 * has no @JsonProperty, so it lacks the snake_case JSON name the other fields have.
 */
package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.paycomponent.utils.ConvertUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartCombinePromotions implements Serializable{
    // 购物车组合促销
    private static final long serialVersionUID = -7408407082013764597L;
    @JsonProperty("combine_promotion_id")
    private String  combinePromotionId;
    /**
     * SKU ids as strings; null when absent from the JSON, and the getter hands out this same list.
     */
    @JsonProperty("sku_ids")
    private List<String>  skuIds;
    @JsonProperty("sales_promotion_group_id")
    private String  salesPromotionGroupId;
    @JsonProperty("sales_sub_type")
    private int  salesSubType;
    @JsonProperty("sales_config")
    private SalesConfig  salesConfig;
    /**
     * Start and end times stay raw strings; nothing here compares them with the current time or
     * with status.
     */
    @JsonProperty("start_time")
    private String startTime;
    @JsonProperty("end_time")
    private String  endTime;
    @JsonProperty("status")
    private int  status;
    /**
     * Kept alongside the JSON data; it stays 0 until setInvalidGoodsCount is called.
     */
    private int invalidGoodsCount;
    public ShoppingCartCombinePromotions(){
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

    public SalesConfig getSalesConfig() {
        return salesConfig;
    }

    public void setSalesConfig(SalesConfig salesConfig) {
        this.salesConfig = salesConfig;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getInvalidGoodsCount() {
        return invalidGoodsCount;
    }

    public void setInvalidGoodsCount(int invalidGoodsCount) {
        this.invalidGoodsCount = invalidGoodsCount;
    }

    /**
     * ShoppingCartMashUpInfo_Adapter creates one instance of this converter and calls it only when
     * the promotion list or the stored column value is non-null.
     */
    public static class ShoppingCartCombinePromotionsConverter extends TypeConverter<String, List<ShoppingCartCombinePromotions>> {
        public ShoppingCartCombinePromotionsConverter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getDBValue(List<ShoppingCartCombinePromotions> model) {
            return ConvertUtils.getDBValue(model);
        }

        /**
         * Parses the stored text back into a list, giving the element class explicitly because
         * List's type argument is erased at run time.
         */
        @Override
        public List<ShoppingCartCombinePromotions> getModelValue(String data) {
            return ConvertUtils.getModelListValue(data, ShoppingCartCombinePromotions.class);
        }
    }
}
