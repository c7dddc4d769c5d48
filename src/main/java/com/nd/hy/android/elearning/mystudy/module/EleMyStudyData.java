package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.mystudy.db.DbConstants;
import com.nd.hy.android.elearning.mystudy.db.EleMyStudyDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The user's study statistics (days, time in seconds, courses completed, rank) in the project,
 * cached per user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(database = EleMyStudyDatabase.class, name = DbConstants.Table.ELESTUDYDATA)
public class EleMyStudyData extends BaseModel {

    @Column(name = "user_id")
    @PrimaryKey
    private String userId;
    @Column(name = "project_id")
    @JsonProperty("project_id")
    private String projectId;
    @Column
    @JsonProperty("rank")
    private String rank;
    @Column(name = "total_study_day")
    @JsonProperty("total_study_day")
    private int totalStudyDay;
    @Column(name = "total_study_time")
    @JsonProperty("total_study_time")
    private Long totalStudyTime;
    @Column(name = "total_complete_course")
    @JsonProperty("total_complete_course")
    private int totalCompleteCourse;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public int getTotalStudyDay() {
        return totalStudyDay;
    }

    public void setTotalStudyDay(int totalStudyDay) {
        this.totalStudyDay = totalStudyDay;
    }

    /** @return the study time in seconds, 0 when the service gave none */
    public Long getTotalStudyTime() {
        return totalStudyTime == null ? Long.valueOf(0) : totalStudyTime;
    }

    public void setTotalStudyTime(Long totalStudyTime) {
        this.totalStudyTime = totalStudyTime;
    }

    public int getTotalCompleteCourse() {
        return totalCompleteCourse;
    }

    public void setTotalCompleteCourse(int totalCompleteCourse) {
        this.totalCompleteCourse = totalCompleteCourse;
    }
}
