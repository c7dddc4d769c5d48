/*
 * Holds one purchasable SKU record read from JSON. Jackson creates it through the no-argument
 * constructor and fills each field from the key in its @JsonProperty, or from the getter/setter
 * name where there is none. Every setter only assigns and every getter only returns, so nothing is
 * calculated or checked here. A float amount and its display string are two independent fields:
 * changing one never updates the other. The nested SkuInfo, CombinePromotion, VipPromotion and
 * GoodsPromotion objects are held by reference and stay null when their keys are absent.
 */
package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class GoodsSku implements Serializable{
    /**
     * Java deserialization compares this fixed ID with the one in the stream and rejects the
     * stream if they differ, so keep it unchanged while stored or passed forms must still load.
     */
    private static final long serialVersionUID = 4888528974420133099L;

    @JsonProperty("project_id")
    private long projectId;

    @JsonProperty("sku_id")
    private String skuId;

    @JsonProperty("res_id")
    private String resId;

    /**
     * The JSON key comes from the annotation, so renaming this field or its
     * getRes_type/setRes_type pair does not change the key "res_type", but editing the annotation
     * does.
     */
    @JsonProperty("res_type")
    private int res_type;

    @JsonProperty("context_id")
    private String contextId;

    @JsonProperty("amount_type")
    private String amountType;

    /**
     * A float holds most decimal prices only approximately (0.1 becomes the nearest binary value),
     * so use displayAmount when exact text is needed; nothing here keeps the two in step.
     */
    @JsonProperty("amount")
    private float amount;

    @JsonProperty("goods_id")
    private String goodsId;

    /**
     * With no annotation, Jackson binds this through getName/setName under the key "name", and
     * remark and limit work the same way, so renaming those accessors changes their JSON keys.
     */
    private String name;

    @JsonProperty("type")
    private int type;

    @JsonProperty("status")
    private int status;

    private String remark;

    @JsonProperty("photo_url")
    private String photoUrl;

    private int limit;

    @JsonProperty("post_type")
    private int postType;

    @JsonProperty("sales_count")
    private int salesCount;

    @JsonProperty("display_amount")
    private String displayAmount;

    /**
     * Each promotion amount is a raw float, and its display_ counterpart is a separate string
     * field filled from its own JSON key, never derived from the float.
     */
    @JsonProperty("single_promotion_amount")
    private float singlePromotionAmount;

    @JsonProperty("vip_most_promotion_amount")
    private float vipMostPromotionAmount;

    @JsonProperty("display_vip_most_promotion_amount")
    private String displayVipMostPromotionAmount;

    /**
     * Java serialization of a GoodsSku also writes these three nested objects and goodsPromotion
     * whenever they are non-null, so their classes must be Serializable too, or writing throws
     * NotSerializableException.
     */
    @JsonProperty("sku_info")
    private SkuInfo skuInfo;

    @JsonProperty("combine_promotion")
    private CombinePromotion combinePromotion;
    @JsonProperty("vip_promotion_vo")
    private VipPromotion vipPromotionVo;
    /**
     * Kept as a raw long straight from JSON; nothing in this class turns it into a Date or
     * compares it with the device clock.
     */
    @JsonProperty("current_time_millis")
    private long currentTimeMillis;


    @JsonProperty("sales_id")
    private String salesId;

    @JsonProperty("display_single_promotion_amount")
    private String disPlaySinglePromotionAmount;


    /*
    *计算活动所使用的字段
     */
    @JsonProperty("goods_promotion")
    private GoodsPromotion goodsPromotion;

    /**
     * Jackson needs this no-argument constructor to create the instance before it calls the
     * setters. Boolean.FALSE unboxes to false, so the print never runs, and every field keeps its
     * Java default (0, 0.0f or null) until it is set.
     */
    public GoodsSku() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public String getGoodsId() {
        return goodsId;
    }


    /**
     * The accessor names follow the field's spelling "disPlay...", so Jackson links them to that
     * field and uses its annotated key display_single_promotion_amount for all three.
     */
    public String getDisPlaySinglePromotionAmount() {
        return disPlaySinglePromotionAmount;
    }

    public void setDisPlaySinglePromotionAmount(String disPlaySinglePromotionAmount) {
        this.disPlaySinglePromotionAmount = disPlaySinglePromotionAmount;
    }


    public float getVipMostPromotionAmount() {
        return vipMostPromotionAmount;
    }

    public void setVipMostPromotionAmount(float vipMostPromotionAmount) {
        this.vipMostPromotionAmount = vipMostPromotionAmount;
    }

    public String getDisplayVipMostPromotionAmount() {
        return displayVipMostPromotionAmount;
    }

    public void setDisplayVipMostPromotionAmount(String displayVipMostPromotionAmount) {
        this.displayVipMostPromotionAmount = displayVipMostPromotionAmount;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getRes_type() {
        return res_type;
    }

    public void setRes_type(int res_type) {
        this.res_type = res_type;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getAmountType() {
        return amountType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getSalesCount() {
        return salesCount;
    }

    public void setSalesCount(int salesCount) {
        this.salesCount = salesCount;
    }

    public String getDisplayAmount() {
        return displayAmount;
    }

    public void setDisplayAmount(String displayAmount) {
        this.displayAmount = displayAmount;
    }

    public SkuInfo getSkuInfo() {
        return skuInfo;
    }

    public void setSkuInfo(SkuInfo skuInfo) {
        this.skuInfo = skuInfo;
    }

    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    public GoodsPromotion getGoodsPromotion() {
        return goodsPromotion;
    }

    public void setGoodsPromotion(GoodsPromotion goodsPromotion) {
        this.goodsPromotion = goodsPromotion;
    }

    public CombinePromotion getCombinePromotion() {
        return combinePromotion;
    }

    public void setCombinePromotion(CombinePromotion combinePromotion) {
        this.combinePromotion = combinePromotion;
    }

    public VipPromotion getVipPromotionVo() {
        return vipPromotionVo;
    }

    public void setVipPromotionVo(VipPromotion vipPromotionVo) {
        this.vipPromotionVo = vipPromotionVo;
    }


    public float getSinglePromotionAmount() {
        return singlePromotionAmount;
    }

    public void setSinglePromotionAmount(float singlePromotionAmount) {
        this.singlePromotionAmount = singlePromotionAmount;
    }

    public long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }
}
