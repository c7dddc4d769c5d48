package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A course, training or exam found by the keyword search.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleSearchItem {
    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("description")
    private String description;
    @JsonProperty("cover_url")
    private String coverUrl;
    @JsonProperty("custom_type")
    private String customType;
    @JsonProperty("user_count")
    private int userCount;
    @JsonProperty("course_count")
    private int courseCount;
    @JsonProperty("effective_resource_count")
    private int effectiveResourceCount;
    @JsonProperty("study_hour")
    private double studyHour;
    @JsonProperty("exam_status")
    private int examStatus;
    @JsonProperty("begin_time")
    private String beginTime;
    @JsonProperty("end_time")
    private String endTime;

    public String getId() {
        return id;
    }

    public String getCustomType() {
        return customType;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getUserCount() {
        return userCount;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public int getEffectiveResourceCount() {
        return effectiveResourceCount;
    }

    public double getStudyHour() {
        return studyHour;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
