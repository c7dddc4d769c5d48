/*
 * Jackson-mapped model of a combined promotion that covers several SKUs. It has the same group id,
 * sales type and subtype, config, start and end time, and status fields as GoodsPromotion. In
 * place of a single sku_id and stock counts, it carries a combine_promotion_id and a sku_ids list.
 * It is Serializable with a fixed serialVersionUID, so it can travel in Bundles or intents.
 */
package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠信息
 *
 */
public class CombinePromotion implements Serializable {

    /**
     * A fixed UID keeps serialized instances readable while the field set stays compatible.
     */
    private static final long serialVersionUID = 344992098053382023L;
    /**
     * id
     */
    @JsonProperty("sales_promotion_group_id")
    private String salesPromotionGroupId;
    /**
     * 营销类型
     */
    @JsonProperty("sales_type")
    private int salesType;
    /**
     * 营销活动子类型
     */
    @JsonProperty("sales_sub_type")
    private int salesSubType;
    /**
     * 营销配置
     */
    @JsonProperty("sales_config")
    private SalesConfig salesConfig;
    /**
     * 活动开始日期
     */
    @JsonProperty("start_time")
    private String startTime;
    /**
     * 活动结束时间
     */
    @JsonProperty("end_time")
    private String endTime;
    /**
     * 营销状态,0:未生效,1:生效,2:作废
     */
    @JsonProperty("status")
    private int status;

    /**
     * Java's default of 0 stays in place if the JSON lacks combine_promotion_id.
     */
    @JsonProperty("combine_promotion_id")
    private long combinePromotionId;

    /**
     * The getter returns this same list object, so a caller that changes the list changes this
     * promotion; it stays null if sku_ids is absent.
     */
    @JsonProperty("sku_ids")
    private List<String> skuIds;

    public String getSalesPromotionGroupId() {
        return salesPromotionGroupId;
    }

    public void setSalesPromotionGroupId(String salesPromotionGroupId) {
        this.salesPromotionGroupId = salesPromotionGroupId;
    }

    public int getSalesType() {
        return salesType;
    }

    public void setSalesType(int salesType) {
        this.salesType = salesType;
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

    public long getCombinePromotionId() {
        return combinePromotionId;
    }

    public void setCombinePromotionId(long combinePromotionId) {
        this.combinePromotionId = combinePromotionId;
    }

    public List<String> getSkuIds() {
        return skuIds;
    }

    public void setSkuIds(List<String> skuIds) {
        this.skuIds = skuIds;
    }
}
