package com.nd.hy.android.lesson.core.model;

import java.io.Serializable;

/**
 * A request to open a resource of a course at a location (a position or a page).
 */
public class OpenResourceInfo implements Serializable {

    private String courseId;
    private String resourceId;
    private long location;

    public OpenResourceInfo(String courseId, String resourceId, long location) {
        this.courseId = courseId;
        this.resourceId = resourceId;
        this.location = location;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public long getLocation() {
        return location;
    }
}
