/*
 * Describes one dated promotion strategy inside a sales promotion group. Its JSON-mapped fields
 * give the group id, the sales type and sub-type, a SalesConfig with amounts and tiers, a validity
 * window and a status code. SalesPromotionGroups holds a list of these under promotions, and this
 * class only stores values without validating them.
 */
package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

// 套餐促销策略
public class PromotionStrategy implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
     * to deserialize.
     */
    private static final long serialVersionUID = -7985689027546141146L;
    @JsonProperty("sales_promotion_group_id")
    private String salesPromotionGroupId;
    @JsonProperty("sales_type")
    private int salesType;        //销售类型，参考配置文件
    @JsonProperty("sales_sub_type")
    private int salesSubType;     //销售子类型，参考配置文件
    @JsonProperty("sales_config")
    private SalesConfig salesConfig;   //套餐配置详情
    /**
     * Times stay as the raw strings from JSON; nothing here parses them or checks them against
     * status.
     */
    @JsonProperty("start_time")
    private String startTime;     //生效时间
    @JsonProperty("end_time")
    private String endTime;      //过期时间
    @JsonProperty("status")
    private int status;           //状态:0  删除，1 正常，2 过期

    /**
     * Fields stay at their defaults, so status reads 0, the deleted code listed above, when the
     * JSON omits it.
     */
    public PromotionStrategy() {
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
}
