/*
 * Records one goods line of an order as a flat JSON snapshot, which OrderListItemVoV2 holds in its
 * goods_snapshot_list. Jackson builds it through the no-argument constructor and binds each field
 * from its annotated key, or from the accessor name for name, amount, quantity and status. As in
 * GoodsSku, each numeric amount has a separate display string that nothing here keeps in step. One
 * nested SalesConfig carries a discount. The accessors only assign and return.
 */
package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Date;

/**
 * 订单 商品快照
 */
public class GoodsSnapshotVo implements Serializable {

    @JsonProperty("order_goods_snapshot_id")
    private String orderGoodsSnapshotId;

    @JsonProperty("goods_id")
    private String goodsId;

    @JsonProperty("sku_id")
    private String skuId;

    @JsonProperty("order_id")
    private String orderId;

    /**
     * An int here, whereas GoodsSku keeps project_id as a long, so values copied between the two
     * must fit in the int range.
     */
    @JsonProperty("project_id")
    private int projectId;

    @JsonProperty("user_id")
    private long userId;

    private String name;

    /**
     * Kept as the raw string from JSON, not parsed into a SkuInfo object as GoodsSku does with the
     * same key.
     */
    @JsonProperty("sku_info")
    private String skuInfo;

    /**
     * This field and quantity, status and name are bound by accessor name, so renaming
     * setAmount/getAmount changes the JSON key.
     */
    private float amount;

    @JsonProperty("display_amount")
    private String displayAmount;

    @JsonProperty("amount_type")
    private String amountType;

    /**
     * Primitive ints stay 0 when their key is absent, so 0 cannot be told apart from a missing
     * value.
     */
    @JsonProperty("promotion_id")
    private int promotionId;

    @JsonProperty("sales_sub_type")
    private int salesSubType;

    /**
     * Holds a reference that stays null when the key is absent, so callers must check it before
     * calling getDiscount.
     */
    @JsonProperty("sales_config")
    private SalesConfig salesConfig;

    /**
     * singlePromotion and singlePromotionAmount are two separate floats under two different keys,
     * each paired with its own display string; neither is computed from the other.
     */
    @JsonProperty("single_promotion")
    private float singlePromotion;

    @JsonProperty("display_single_promotion")
    private String displaySinglePromotion;

    @JsonProperty("single_promotion_amount")
    private float singlePromotionAmount;

    @JsonProperty("display_single_promotion_amount")
    private String displaySinglePromotionAmount;

    /**
     * Stored as an int, unlike the other amounts, which are floats, so it holds only whole
     * numbers; its display string below is filled independently.
     */
    @JsonProperty("share_combine_promotion")
    private int shareCombinePromotion;

    @JsonProperty("display_share_combine_promotion")
    private String displayShareCombinePromotion;

    /**
     * Taken directly from JSON. Nothing here subtracts the promotions from amount to produce it,
     * so the two can disagree if the server values do.
     */
    @JsonProperty("settlement_amount")
    private float settlementAmount;

    @JsonProperty("display_settlement_amount")
    private String displaySettlementAmount;

    private int quantity;

    @JsonProperty("photo_url")
    private String photoUrl;

    @JsonProperty("post_type")
    private int postType;

    private int status;

    /**
     * Jackson builds this Date from the JSON value using the mapper's date settings. The setter
     * stores the caller's Date object itself, so later changes to that object show through the
     * getter.
     */
    @JsonProperty("status_update_time")
    private Date statusUpdateTime;

    @JsonProperty("context_id")
    private String contextId;

    /**
     * The no-argument constructor is what Jackson calls to create the object. Boolean.FALSE
     * unboxes to false, so the print never runs.
     */
    public GoodsSnapshotVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setOrderGoodsSnapshotId(String orderGoodsSnapshotId) {
        this.orderGoodsSnapshotId = orderGoodsSnapshotId;
    }

    public String getOrderGoodsSnapshotId() {
        return orderGoodsSnapshotId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuId() {
        return skuId;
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

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSkuInfo(String skuInfo) {
        this.skuInfo = skuInfo;
    }

    public String getSkuInfo() {
        return skuInfo;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getAmount() {
        return amount;
    }

    public void setDisplayAmount(String displayAmount) {
        this.displayAmount = displayAmount;
    }

    public String getDisplayAmount() {
        return displayAmount;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public String getAmountType() {
        return amountType;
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

    public void setSinglePromotion(float singlePromotion) {
        this.singlePromotion = singlePromotion;
    }

    public float getSinglePromotion() {
        return singlePromotion;
    }

    public void setDisplaySinglePromotion(String displaySinglePromotion) {
        this.displaySinglePromotion = displaySinglePromotion;
    }

    public String getDisplaySinglePromotion() {
        return displaySinglePromotion;
    }

    public void setSinglePromotionAmount(float singlePromotionAmount) {
        this.singlePromotionAmount = singlePromotionAmount;
    }

    public float getSinglePromotionAmount() {
        return singlePromotionAmount;
    }

    public void setDisplaySinglePromotionAmount(String displaySinglePromotionAmount) {
        this.displaySinglePromotionAmount = displaySinglePromotionAmount;
    }

    public String getDisplaySinglePromotionAmount() {
        return displaySinglePromotionAmount;
    }

    public void setShareCombinePromotion(int shareCombinePromotion) {
        this.shareCombinePromotion = shareCombinePromotion;
    }

    public int getShareCombinePromotion() {
        return shareCombinePromotion;
    }

    public void setDisplayShareCombinePromotion(String displayShareCombinePromotion) {
        this.displayShareCombinePromotion = displayShareCombinePromotion;
    }

    public String getDisplayShareCombinePromotion() {
        return displayShareCombinePromotion;
    }

    public void setSettlementAmount(float settlementAmount) {
        this.settlementAmount = settlementAmount;
    }

    public float getSettlementAmount() {
        return settlementAmount;
    }

    public void setDisplaySettlementAmount(String displaySettlementAmount) {
        this.displaySettlementAmount = displaySettlementAmount;
    }

    public String getDisplaySettlementAmount() {
        return displaySettlementAmount;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public int getPostType() {
        return postType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatusUpdateTime(Date statusUpdateTime) {
        this.statusUpdateTime = statusUpdateTime;
    }

    public Date getStatusUpdateTime() {
        return statusUpdateTime;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public String getContextId() {
        return contextId;
    }

    /**
     * A static nested class, so it can be created without an outer GoodsSnapshotVo; Jackson
     * instantiates it on its own for the sales_config key.
     */
    public static class SalesConfig implements Serializable {

        /**
         * Defaults to 0.0f when the key is absent.
         */
        @JsonProperty("discount")
        private float discount;

        public SalesConfig() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public float getDiscount() {
            return discount;
        }

        public void setDiscount(float discount) {
            this.discount = discount;
        }


    }

}
