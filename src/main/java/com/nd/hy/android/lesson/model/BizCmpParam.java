package com.nd.hy.android.lesson.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The note target a note is taken on: the course, the target and the resource.
 */
public class BizCmpParam implements Serializable {

    @SerializedName("course_id")
    @JsonProperty("course_id")
    private String courseId;
    @SerializedName("target_id")
    @JsonProperty("target_id")
    private String targetId;
    @SerializedName("target_name")
    @JsonProperty("target_name")
    private String targetName;
    @SerializedName("resource_id")
    @JsonProperty("resource_id")
    private String resourceId;
    @SerializedName("resource_type")
    @JsonProperty("resource_type")
    private int resourceType;
    @SerializedName("context_id")
    @JsonProperty("context_id")
    private String contextId;

    public BizCmpParam(String courseId, String targetId, String targetName, String resourceId, int resourceType, String contextId) {
        this.courseId = courseId;
        this.targetId = targetId;
        this.targetName = targetName;
        this.resourceId = resourceId;
        this.resourceType = resourceType;
        this.contextId = contextId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getResourceId() {
        return resourceId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getContextId() {
        return contextId;
    }
}
