/*
 * Describes a VIP promotion for a single SKU: its promotion group, its sales type and subtype, its
 * sales configuration, a start and end time, and a status. Jackson binds the JSON keys given in
 * each @JsonProperty to these fields, and the getters and setters have no logic. It is
 * Serializable with a fixed serialVersionUID, so objects stored under the current field layout can
 * be read back only while that value is unchanged.
 */
package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class VipPromotion implements Serializable {
    /**
     * If this changes, previously serialized VipPromotion objects fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3730522461704933540L;
    @JsonProperty("sales_promotion_group_id")
    private String salesPromotionGroupId;
    /**
     * salesType, salesSubType and status are ints that default to 0 when their keys are missing,
     * so a missing value reads the same as 0.
     */
    @JsonProperty("sales_type")
    private int salesType;
    @JsonProperty("sales_sub_type")
    private int salesSubType;
    /**
     * Must be Serializable for this object to be serialized while this field is set.
     */
    @JsonProperty("sales_config")
    private com.nd.hy.android.elearning.paycomponent.module.SalesConfig salesConfig;
    /**
     * The start and end times are held as raw strings; nothing here parses them or checks that
     * start comes before end.
     */
    @JsonProperty("start_time")
    private String startTime;
    @JsonProperty("end_time")
    private String endTime;
    @JsonProperty("status")
    private int status;
    @JsonProperty("vip_promotion_id")
    private String vipPromotionId;
    /**
     * This is a single SKU id, unlike the list of SKU ids that
     * ShoppingCartSelectedCombinePromotion holds.
     */
    @JsonProperty("sku_id")
    private String skuId;

    public VipPromotion() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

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

    public com.nd.hy.android.elearning.paycomponent.module.SalesConfig getSalesConfig() {
        return salesConfig;
    }

    public void setSalesConfig(com.nd.hy.android.elearning.paycomponent.module.SalesConfig salesConfig) {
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

    public String getVipPromotionId() {
        return vipPromotionId;
    }

    public void setVipPromotionId(String vipPromotionId) {
        this.vipPromotionId = vipPromotionId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
