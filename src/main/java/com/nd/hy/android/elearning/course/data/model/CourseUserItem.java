package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * A user of a course (table course_user_list of the CourseDatabase; no code stores it yet).
 */
public class CourseUserItem extends BaseModel implements Serializable {

    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("course_id")
    private String courseId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
