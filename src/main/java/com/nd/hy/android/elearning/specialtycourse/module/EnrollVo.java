package com.nd.hy.android.elearning.specialtycourse.module;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * A plan's enrolment: its kind (0 none needed) and when it opens and closes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnrollVo implements Serializable {

    /** Kind of enrolment: 0 needs none. */
    @JsonProperty("enroll_type")
    private int enrollType;
    @JsonProperty("enroll_start_time")
    private String enrollStartTime;
    @JsonProperty("enroll_end_time")
    private String enrollEndTime;

    public int getEnrollType() {
        return enrollType;
    }

    public void setEnrollType(int enrollType) {
        this.enrollType = enrollType;
    }

    public String getEnrollStartTime() {
        return enrollStartTime;
    }

    public void setEnrollStartTime(String enrollStartTime) {
        this.enrollStartTime = enrollStartTime;
    }

    public String getEnrollEndTime() {
        return enrollEndTime;
    }

    public void setEnrollEndTime(String enrollEndTime) {
        this.enrollEndTime = enrollEndTime;
    }
}
