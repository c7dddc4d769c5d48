package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.lesson.data.serializable.ChildCourseCatalogVo;
import com.nd.hy.android.lesson.data.serializable.CourseLessonVo;
import java.util.List;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class CourseCatalogVo extends BaseModel implements Serializable {

    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("id")
    private String businessCourseId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("parent_id")
    private String parentId;
    @JsonProperty("sort_num")
    private int sortNum;
    @JsonProperty("ref_chapter_id")
    private String refChapterId;
    @JsonProperty("source")
    private String source;
    @JsonProperty("lessons")
    private List<CourseLessonVo> lessons;
    @JsonProperty("children")
    private List<ChildCourseCatalogVo> children;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getRefChapterId() {
        return refChapterId;
    }

    public void setRefChapterId(String refChapterId) {
        this.refChapterId = refChapterId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<CourseLessonVo> getLessons() {
        return lessons;
    }

    public void setLessons(List<CourseLessonVo> lessons) {
        this.lessons = lessons;
    }

    public List<ChildCourseCatalogVo> getChildren() {
        return children;
    }

    public void setChildren(List<ChildCourseCatalogVo> children) {
        this.children = children;
    }
}
