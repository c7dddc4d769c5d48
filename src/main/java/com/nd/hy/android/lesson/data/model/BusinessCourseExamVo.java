/*
 * Carries one business course's exam link as read from JSON. Jackson fills businessCourseId,
 * examId and progressPercentCondition from the snake_case keys named in the annotations. userId
 * has no annotation, so it binds under its own property name and is otherwise set by code through
 * setUserId.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class BusinessCourseExamVo extends BaseModel {
    @JsonProperty("business_course_id")
    private String businessCourseId;
    @JsonProperty("exam_id")
    private String examId;
    /**
     * A primitive int, so it stays 0 when the JSON omits the key.
     */
    @JsonProperty("progress_percent_condition")
    private int progressPercentCondition;
    /**
     * Not tied to a snake_case key like the other fields; a JSON "user_id" key does not fill it.
     */
    private String userId;

    public BusinessCourseExamVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBusinessCourseId() {
        return this.businessCourseId;
    }

    public void setBusinessCourseId(String businessCourseId) {
        this.businessCourseId = businessCourseId;
    }

    public String getExamId() {
        return this.examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public int getProgressPercentCondition() {
        return this.progressPercentCondition;
    }

    public void setProgressPercentCondition(int progressPercentCondition) {
        this.progressPercentCondition = progressPercentCondition;
    }
}
