/*
 * Carries a course id, resource id, resource type and a long location as a Serializable value,
 * with each field mapped to the same snake_case JSON key for both Gson and Jackson so either
 * library reads and writes the same JSON.
 */
package com.nd.hy.android.lesson.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BizParam implements Serializable {

    /**
     * The Gson and Jackson keys must be changed together; changing only one makes the two
     * libraries disagree on the field's name.
     */
    @SerializedName("course_id")
    @JsonProperty("course_id")
    private String courseId;
    @SerializedName("resource_id")
    @JsonProperty("resource_id")
    private String resourceId;
    @SerializedName("resource_type")
    @JsonProperty("resource_type")
    private int resourceType;
    @SerializedName("location")
    @JsonProperty("location")
    private long location;

    /**
     * All four fields are set at construction; there is no no-argument constructor.
     */
    public BizParam(String courseId, String resourceId, int resourceType, long location) {
        this.courseId = courseId;
        this.resourceId = resourceId;
        this.resourceType = resourceType;
        this.location = location;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public long getLocation() {
        return location;
    }

    public void setLocation(long location) {
        this.location = location;
    }
}
