/*
 * Serializable description of one activity, filled from JSON by Jackson: target id and type,
 * plugin, business, activity and project ids, length and a numeric activity type. Implementing
 * Serializable lets an instance go through Java serialization together with its nested
 * ExtraDataBean. Getters and setters only; no logic.
 */
package com.nd.sdp.android.ele.study.plan.player.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ActivityVo implements Serializable {

    /**
     * Target id and target type are both strings, unlike the numeric activityType.
     */
    @JsonProperty("activity_target_id")
    private String activityTargetId;
    @JsonProperty("activity_target_type")
    private String activityTargetType;
    @JsonProperty("plugin")
    private String plugin;
    @JsonProperty("biz_id")
    private String bizId;
    @JsonProperty("activity_id")
    private String activityId;
    /**
     * Stays 0 when project_id is missing.
     */
    @JsonProperty("project_id")
    private long projectId;
    /**
     * activityLength and activityType are int and default to 0 when their keys are absent.
     */
    @JsonProperty("activity_length")
    private int activityLength;
    @JsonProperty("activity_type")
    private int activityType;
    /**
     * The nested type declares no fields, so nothing under extra_data is bound to a field here.
     */
    @JsonProperty("extra_data")
    private ExtraDataBean extraData;

    public String getActivityTargetType() {
        return activityTargetType;
    }

    public void setActivityTargetType(String activityTargetType) {
        this.activityTargetType = activityTargetType;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public int getActivityLength() {
        return activityLength;
    }

    public void setActivityLength(int activityLength) {
        this.activityLength = activityLength;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getPlugin() {
        return plugin;
    }

    public void setPlugin(String plugin) {
        this.plugin = plugin;
    }

    public String getActivityTargetId() {
        return activityTargetId;
    }

    public void setActivityTargetId(String activityTargetId) {
        this.activityTargetId = activityTargetId;
    }

    public ExtraDataBean getExtraData() {
        return extraData;
    }

    public void setExtraData(ExtraDataBean extraData) {
        this.extraData = extraData;
    }

    /**
     * Implements Serializable so a non-null extraData does not make Java serialization of the
     * outer object fail.
     */
    public static class ExtraDataBean implements Serializable {

    }
}
