package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;
import java.io.Serializable;
import java.util.List;

/**
 * 促销活动: a promotion, its time and its groups, kept per user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PromotionAct extends BaseModel implements Serializable {

    @JsonIgnore
    private String userId;
    @JsonProperty("sales_id")
    private String salesId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("project_id")
    private long projectId;
    @JsonProperty("start_time")
    private String startTime;
    @JsonProperty("end_time")
    private String endTime;
    @JsonProperty("remark")
    private String remark;
    @JsonProperty("zone_pic_id")
    private String zonePicId;
    @JsonProperty("status")
    private int status;
    @JsonProperty("create_time")
    private String createTime;
    @JsonProperty("create_user_id")
    private long createUserId;
    @JsonProperty("update_time")
    private String updateTime;
    @JsonProperty("update_user_id")
    private String updateUserId;
    @JsonProperty("sales_promotion_groups")
    private List<SalesPromotionGroups> salesPromotionGroups;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getZonePicId() {
        return zonePicId;
    }

    public void setZonePicId(String zonePicId) {
        this.zonePicId = zonePicId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    public List<SalesPromotionGroups> getSalesPromotionGroups() {
        return salesPromotionGroups;
    }

    public void setSalesPromotionGroups(List<SalesPromotionGroups> salesPromotionGroups) {
        this.salesPromotionGroups = salesPromotionGroups;
    }
}
