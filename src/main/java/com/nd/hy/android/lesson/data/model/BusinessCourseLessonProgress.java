package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A lesson's progress as the course progress lists it.
 */
public class BusinessCourseLessonProgress implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("standard_status")
    private int standardStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStandardStatus() {
        return standardStatus;
    }

    public void setStandardStatus(int standardStatus) {
        this.standardStatus = standardStatus;
    }
}
