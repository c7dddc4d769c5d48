package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * A course as a user sees it, kept per course and user (table course_info of the CourseDatabase).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseInfo extends BaseModel implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonIgnore
    private String userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
