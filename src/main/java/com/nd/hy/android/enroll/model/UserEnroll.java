package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 用户报名: one user's enrolment in a unit and its status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserEnroll implements Serializable {

    @JsonProperty("unit_id")
    private String unit_id;
    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("status")
    private int status;

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
