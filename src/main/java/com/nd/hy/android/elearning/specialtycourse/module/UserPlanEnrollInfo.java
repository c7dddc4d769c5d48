package com.nd.hy.android.elearning.specialtycourse.module;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;
import java.io.Serializable;
import java.util.List;

/**
 * The user's enrolment in a specialty's plan of one year: the plan, the year, whether the user enrolled.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPlanEnrollInfo extends BaseModel implements Serializable {

    @JsonIgnore
    private String userId;
    @JsonProperty("node_id")
    private String nodeId;
    @JsonProperty("plan_id")
    private String planId;
    @JsonProperty("start_year")
    private Integer startYear;
    @JsonProperty("have_enrolled")
    private boolean haveEnrolled;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public Integer getStartYear() {
        return startYear;
    }

    public void setStartYear(Integer startYear) {
        this.startYear = startYear;
    }

    public boolean getHaveEnrolled() {
        return haveEnrolled;
    }

    public void setHaveEnrolled(boolean haveEnrolled) {
        this.haveEnrolled = haveEnrolled;
    }
}
