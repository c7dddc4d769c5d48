package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A course the continue-study reminder names: its id and title.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseVos implements Serializable {

    @JsonProperty("course_id")
    private String courseId;
    @JsonProperty("course_name")
    private String courseName;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }
}
