package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.lesson.data.serializable.BusinessCourseUserVo;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class BatchResultVoBusinessCourseUserVo extends BaseModel implements Serializable {

    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("business_course_id")
    private String businessCourseId;
    @JsonProperty("code")
    private int code;
    @JsonProperty("message")
    private String message;
    @JsonProperty("data")
    private BusinessCourseUserVo data;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBusinessCourseId() {
        return businessCourseId;
    }

    public void setBusinessCourseId(String businessCourseId) {
        this.businessCourseId = businessCourseId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public BusinessCourseUserVo getData() {
        return data;
    }

    public void setData(BusinessCourseUserVo data) {
        this.data = data;
    }
}
