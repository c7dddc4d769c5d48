package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A business (Q&A) course of the user's study.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleMyQaCourseItem implements Serializable {

    @JsonProperty("course_id")
    private String courseId;
    @JsonProperty("course_name")
    private String courseName;
}
