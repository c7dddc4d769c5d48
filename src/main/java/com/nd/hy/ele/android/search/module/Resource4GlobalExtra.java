package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The extra data of a global search result, by resource type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Resource4GlobalExtra {
    @JsonProperty("user_count")
    private int userCount;
    @JsonProperty("pass_score")
    private double passScore;
    @JsonProperty("period")
    private double period;
    @JsonProperty("total_course_score")
    private double totalCourseScore;
    @JsonProperty("option_course_count")
    private int optionCourseCount;
    @JsonProperty("require_course_count")
    private int requireCourseCount;
    @JsonProperty("begin_time")
    private String beginTime;
    @JsonProperty("end_time")
    private String endTime;
    @JsonProperty("unit_count")
    private int unitCount;
    @JsonProperty("target_name")
    private String targetName;
    @JsonProperty("answer_count")
    private int answerCount;
    @JsonProperty("biz_data")
    private BizData bizData;
    @JsonProperty("secret_appkey")
    private String secretAppkey;
    @JsonProperty("total_score")
    private float totalScore;
    @JsonProperty("app_size")
    private String appSize;
    @JsonProperty("node_id")
    private String nodeId;
    @JsonProperty("start_year")
    private String startYear;

    public int getUserCount() {
        return userCount;
    }

    public double getPassScore() {
        return passScore;
    }

    public double getPeriod() {
        return period;
    }

    public double getTotalCourseScore() {
        return totalCourseScore;
    }

    public int getOptionCourseCount() {
        return optionCourseCount;
    }

    public int getRequireCourseCount() {
        return requireCourseCount;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getUnitCount() {
        return unitCount;
    }

    public String getTargetName() {
        return targetName;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public BizData getBizData() {
        return bizData;
    }

    public String getSecretAppkey() {
        return secretAppkey;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public String getAppSize() {
        return appSize;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getStartYear() {
        return startYear;
    }
}
