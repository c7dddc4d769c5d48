/*
 * Holds the promotion configuration recorded against one order as a Serializable value object.
 * Jackson fills it using the snake_case names in each @JsonProperty, or callers fill it through
 * the setters. The nested SalesConfig carries the amounts, discount and tiers, while promotionId
 * and salesSubType say which strategy and sub-type the record belongs to. No method computes or
 * checks anything, so readers must handle null and zero values themselves.
 */
package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

// 套餐配置信息
public class PromotionSnapshotVo implements Serializable {
    /**
     * Identifier of this snapshot record; orderId below names the order it belongs to.
     */
    @JsonProperty("order_promotion_snapshot_id")
    private String orderPromotionSnapshotId;
    @JsonProperty("order_id")
    private String orderId;
    @JsonProperty("project_id")
    private int projectId;
    /**
     * Held as a long, unlike the int project and promotion ids.
     */
    @JsonProperty("user_id")
    private long userId;
    // 对应促销策略的ID
    @JsonProperty("promotion_id")
    private int promotionId;
    /**
     * The same sales_sub_type code that PromotionStrategy and the cart promotion classes carry.
     */
    @JsonProperty("sales_sub_type")
    private int salesSubType;
    // 套餐配置详情
    @JsonProperty("sales_config")
    private SalesConfig salesConfig;
    // 是否有参与组合促销
    @JsonProperty("combine_promotion")
    private int combinePromotion;
    @JsonProperty("amount_type")
    private String amountType;          // 金额类型，price单个定价  total总价

    /**
     * Every field keeps its default: null for the strings and salesConfig, 0 for the numbers. A
     * key missing from the JSON therefore reads back as null or 0.
     */
    public PromotionSnapshotVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setOrderPromotionSnapshotId(String orderPromotionSnapshotId) {
        this.orderPromotionSnapshotId = orderPromotionSnapshotId;
    }

    public String getOrderPromotionSnapshotId() {
        return orderPromotionSnapshotId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public void setSalesSubType(int salesSubType) {
        this.salesSubType = salesSubType;
    }

    public int getSalesSubType() {
        return salesSubType;
    }

    public void setSalesConfig(SalesConfig salesConfig) {
        this.salesConfig = salesConfig;
    }

    public SalesConfig getSalesConfig() {
        return salesConfig;
    }

    public void setCombinePromotion(int combinePromotion) {
        this.combinePromotion = combinePromotion;
    }

    public int getCombinePromotion() {
        return combinePromotion;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public String getAmountType() {
        return amountType;
    }
}
