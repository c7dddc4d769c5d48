/*
 * Carries one knowledge item's progress within a lesson as read from JSON. Jackson fills the
 * fields through the snake_case names given in @JsonProperty, and the getters and setters read and
 * write those fields directly. Unlike the other models here, it extends no DBFlow base class and
 * has no adapter, so this code does not store it in a table.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class BusinessCourseKnowledgeProgress {
    @JsonProperty ("id")
    private String id;
    @JsonProperty ("lesson_id")
    private String lessonId;
    @JsonProperty ("knowledge_id")
    private String knowledgeId;
    /**
     * status and standardStatus are primitive ints, so a key missing from the JSON leaves them at
     * 0.
     */
    @JsonProperty ("status")
    private int status;
    @JsonProperty ("standard_status")
    private int standardStatus;

    /**
     * The Boolean.FALSE branch never runs; the constructor only references Hack.class.
     */
    public BusinessCourseKnowledgeProgress () {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getId () {
        return id;
    }

    public void setId (String id) {
        this.id = id;
    }

    public String getLessonId () {
        return lessonId;
    }

    public void setLessonId (String lessonId) {
        this.lessonId = lessonId;
    }

    public String getKnowledgeId () {
        return knowledgeId;
    }

    public void setKnowledgeId (String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public int getStatus () {
        return status;
    }

    public void setStatus (int status) {
        this.status = status;
    }

    public int getStandardStatus () {
        return standardStatus;
    }

    public void setStandardStatus (int standardStatus) {
        this.standardStatus = standardStatus;
    }
}
