package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.lesson.data.serializable.Resource;
import java.util.HashMap;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class CourseResourceVo extends BaseModel implements Serializable {

    @JsonProperty("sort_num")
    private int sortNum;
    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("lesson_id")
    private String lessonId;
    @JsonProperty("business_course_id")
    private String businessCourseId;
    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("type")
    private int type;
    @JsonProperty("status")
    private int status;
    @JsonProperty("resource_data")
    private Resource resourceData;
    @JsonProperty("extra_data")
    private HashMap extraData;

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getBusinessCourseId() {
        return businessCourseId;
    }

    public void setBusinessCourseId(String businessCourseId) {
        this.businessCourseId = businessCourseId;
    }

    public String getResourceId() {
        return id;
    }

    public void setResourceId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Resource getResourceData() {
        return resourceData;
    }

    public void setResourceData(Resource resourceData) {
        this.resourceData = resourceData;
    }

    public HashMap getExtraData() {
        return extraData;
    }

    public void setExtraData(HashMap extraData) {
        this.extraData = extraData;
    }
}
