package com.nd.ele.exercise.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExerciseParam implements Serializable {

    @JsonProperty("course_id")
    private String courseId;

    @JsonProperty("tag_type")
    private String tagType;

    @JsonProperty("tag_value")
    private String tagValue;

    @JsonProperty("type")
    private int type;

    @JsonProperty("mode")
    private int mode;

    @JsonProperty("question_count")
    private int questionCount;

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }
}
