package com.nd.hy.android.lesson.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A catalog chapter as the study page shows it, with its lessons and sub-chapters.
 */
public class PlatformCatalogVo implements Serializable {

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
    private List<PlatformLessonVo> lessons;
    @JsonProperty("children")
    private List<PlatformCatalogVo> children;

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

    public List<PlatformLessonVo> getLessons() {
        return lessons;
    }

    public void setLessons(List<PlatformLessonVo> lessons) {
        this.lessons = lessons;
    }

    public List<PlatformCatalogVo> getChildren() {
        return children;
    }

    public void setChildren(List<PlatformCatalogVo> children) {
        this.children = children;
    }
}
