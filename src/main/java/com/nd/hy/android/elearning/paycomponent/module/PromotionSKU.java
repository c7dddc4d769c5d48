/*
 * Holds one sellable item of a promotion as parsed from JSON. Jackson's @JsonProperty maps each
 * snake_case key onto a field, and plain getters and setters expose the fields. The nested
 * PromotionSKUConverter lets a whole List<PromotionSKU> be stored in one String column of a DBFlow
 * table. It hands both directions to ConvertUtils. The class is Serializable, so instances can
 * also be passed through Java serialization.
 */
package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.paycomponent.utils.ConvertUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;
import java.util.List;

public class PromotionSKU implements Serializable {

    @JsonProperty("goods_id")
    private String goodsId;
    @JsonProperty("name")
    private String name;
    /**
     * projectId is a String here, while PromotionAct_Table stores project_id as a LongProperty, so
     * moving a value between the two needs an explicit conversion.
     */
    @JsonProperty("project_id")
    private String projectId;
    @JsonProperty("type")
    private int type;
    @JsonProperty("remark")
    private String remark;
    @JsonProperty("photo_url")
    private String photoUrl;
    @JsonProperty("res_type")
    private int resType;
    @JsonProperty("context_id")
    private String contextId;
    @JsonProperty("sku_id")
    private String skuId;
    /**
     * amount and singlePromotionAmount hold numbers as float, while displayAmount and
     * displaySinglePromotionAmount arrive as separate strings. Nothing in this class derives one
     * from the other, so they can disagree if the source data does.
     */
    @JsonProperty("amount")
    private float amount;
    @JsonProperty("amount_type")
    private String amountType;
    @JsonProperty("limit")
    private int limit;
    @JsonProperty("sales_count")
    private int salesCount;
    @JsonProperty("display_amount")
    private String displayAmount;
    /**
     * Java serialization of a PromotionSKU also writes skuInfo, goodsPromotion and
     * combinePromotion. Those types must therefore be Serializable too, or those fields must be
     * null when an instance is serialized.
     */
    @JsonProperty("sku_info")
    private SkuInfo skuInfo;
    @JsonProperty("goods_promotion")
    private GoodsPromotion goodsPromotion;
    @JsonProperty("combine_promotion")
    private CombinePromotion combinePromotion;
    @JsonProperty("web_link")
    private String webLink;
    @JsonProperty("cmp_link")
    private String cmpLink;
    @JsonProperty("single_promotion_amount")
    private float singlePromotionAmount;
    @JsonProperty("display_single_promotion_amount")
    private String displaySinglePromotionAmount;
    @JsonProperty("res_id")
    private String resId;

    /**
     * A public no-argument constructor lets Jackson create the object before it fills the
     * annotated fields. The Boolean.FALSE branch never runs; it only references Hack.
     */
    public PromotionSKU() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getGoodsId() {
        return goodsId;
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

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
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

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public String getCmpLink() {
        return cmpLink;
    }

    public void setCmpLink(String cmpLink) {
        this.cmpLink = cmpLink;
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

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    /**
     * DBFlow calls getDBValue when writing a List<PromotionSKU> field to its String column and
     * getModelValue when reading it back. A round trip therefore depends on ConvertUtils producing
     * and parsing the same format.
     */
    public static class PromotionSKUConverter extends TypeConverter<String, List<PromotionSKU>> {

        public PromotionSKUConverter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getDBValue(List<PromotionSKU> model) {
            // Handling of a null or empty list is left entirely to ConvertUtils.getDBValue; this
            // method adds no checks of its own.
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public List<PromotionSKU> getModelValue(String data) {
            // Passing PromotionSKU.class tells ConvertUtils which element type to build, so the
            // returned list holds PromotionSKU objects. Null or malformed text is handled by
            // ConvertUtils alone.
            return ConvertUtils.getModelListValue(data, PromotionSKU.class);
        }
    }

}
