package com.nd.hy.android.elearning.specialtycourse.module;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;
import java.io.Serializable;
import java.util.List;

/**
 * A page of a plan's courses (or learning units) and how many there are; the first page of each filter is kept per user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PagerResultSpecialtyPlanCourseDetailVo extends BaseModel implements Serializable {

    @JsonIgnore
    private String userId;
    @JsonIgnore
    private String specialtyPlanId;
    @JsonIgnore
    private String termId;
    @JsonIgnore
    private String isRequired;
    @JsonIgnore
    private String scoreRange;
    @JsonProperty("total")
    private int totalCount;
    @JsonProperty("items")
    private List<SpecialtyPlanCourseDetailVo> items;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSpecialtyPlanId() {
        return specialtyPlanId;
    }

    public void setSpecialtyPlanId(String specialtyPlanId) {
        this.specialtyPlanId = specialtyPlanId;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }

    public String getScoreRange() {
        return scoreRange;
    }

    public void setScoreRange(String scoreRange) {
        this.scoreRange = scoreRange;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<SpecialtyPlanCourseDetailVo> getItems() {
        return items;
    }

    public void setItems(List<SpecialtyPlanCourseDetailVo> items) {
        this.items = items;
    }
}
