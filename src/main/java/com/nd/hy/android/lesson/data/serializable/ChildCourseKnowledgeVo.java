package com.nd.hy.android.lesson.data.serializable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A knowledge point under another one.
 */
public class ChildCourseKnowledgeVo implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("knowledge_id")
    private String knowledgeId;
    @JsonProperty("parent_knowledge_id")
    private String parentKnowledgeId;
    @JsonProperty("title")
    private String title;
    @JsonProperty("lesson_id")
    private String lessonId;
    @JsonProperty("order_number")
    private int orderNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getParentKnowledgeId() {
        return parentKnowledgeId;
    }

    public void setParentKnowledgeId(String parentKnowledgeId) {
        this.parentKnowledgeId = parentKnowledgeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }
}
