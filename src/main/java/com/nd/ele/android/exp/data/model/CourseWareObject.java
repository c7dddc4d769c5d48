/*
 * Read-only holder for a question's courseware location and title, filled by Jackson. Unlike most
 * sibling models, it is not Serializable.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 题目的cs课件信息。
 */
public class CourseWareObject {

    @JsonProperty(value = "location")
    private String location;

    @JsonProperty(value = "title")
    private String title;

    public String getLocation() {
        return location;
    }

    public String getTitle() {
        return title;
    }
}
