/*
 * Jackson-mapped model of a promotion tied to one SKU. It has the same group, type, config, time
 * and status fields as CombinePromotion, plus a goods promotion id, the SKU id, and total and
 * remaining stock counts. It is Serializable with a fixed serialVersionUID, so it can be passed
 * between screens. Each field is filled from its JSON key, and a missing key leaves Java's
 * default: 0 for numbers, null for strings.
 */
package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 优惠信息
 *
 */
public class GoodsPromotion implements Serializable{
    /**
     * A fixed UID, so serialized copies stay readable while the field set is compatible.
     */
    private static final long serialVersionUID = 1810108950629026612L;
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
     * The id of this goods promotion, distinct from the string salesPromotionGroupId.
     */
    @JsonProperty("goods_promotion_id")
    private long goodsPromotionId;
    /**
     * Holds a single SKU as a String, unlike the list in CombinePromotion.
     */
    @JsonProperty("sku_id")
    private String skuId;
    @JsonProperty("total_count")
    private int totalCount;     //总库存
    /**
     * Filled only from remain_count; nothing in this class derives it from totalCount, so the two
     * can disagree.
     */
    @JsonProperty("remain_count")
    private int remainCount;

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

    public long getGoodsPromotionId() {
        return goodsPromotionId;
    }

    public void setGoodsPromotionId(long goodsPromotionId) {
        this.goodsPromotionId = goodsPromotionId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getRemainCount() {
        return remainCount;
    }

    /**
     * Stores any int as given; it does no range check against totalCount.
     */
    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }
}
