/*
 * Progress record of one user on one activity, filled from JSON by Jackson. Snake_case keys map to
 * fields through their @JsonProperty annotations, and each field has a plain getter and setter.
 * The nested ExtraDataBean holds the object under extra_data, which has a session id and its own
 * progress value. No method computes anything.
 */
package com.nd.sdp.android.ele.study.plan.player.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ActivityInfo {

    @JsonProperty("biz_id")
    private String bizId;
    @JsonProperty("activity_id")
    private String activityId;
    @JsonProperty("user_activity_id")
    private String userActivityId;
    /**
     * projectId and userId are long, so numeric ids beyond int range still fit; a missing key
     * leaves 0.
     */
    @JsonProperty("project_id")
    private long projectId;
    @JsonProperty("user_id")
    private long userId;
    /**
     * Times are kept as raw strings; nothing here parses them, so their format is whatever the
     * JSON carries.
     */
    @JsonProperty("complete_time")
    private String completeTime;
    /**
     * effectiveLength, progress, step and cumulativeLength are int and stay 0 when their keys are
     * absent, so 0 cannot be told apart from a missing value.
     */
    @JsonProperty("effective_length")
    private int effectiveLength;
    @JsonProperty("progress")
    private int progress;
    @JsonProperty("step")
    private int step;
    /**
     * Stays null when extra_data is absent or null in the JSON, so callers must check it before
     * reading the session id or nested progress.
     */
    @JsonProperty("extra_data")
    private ExtraDataBean extraData;
    @JsonProperty("cumulative_length")
    private int cumulativeLength;
    @JsonProperty("last_update_time")
    private String lastUpdateTime;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getCumulativeLength() {
        return cumulativeLength;
    }

    public void setCumulativeLength(int cumulativeLength) {
        this.cumulativeLength = cumulativeLength;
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

    public String getUserActivityId() {
        return userActivityId;
    }

    public void setUserActivityId(String userActivityId) {
        this.userActivityId = userActivityId;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getEffectiveLength() {
        return effectiveLength;
    }

    public void setEffectiveLength(int effectiveLength) {
        this.effectiveLength = effectiveLength;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public ExtraDataBean getExtraData() {
        return extraData;
    }

    public void setExtraData(ExtraDataBean extraData) {
        this.extraData = extraData;
    }

    /**
     * Binds the object found under extra_data; its fields are independent of the outer record's.
     */
    public static class ExtraDataBean {

        @JsonProperty("session_id")
        private String sessionId;
        /**
         * The JSON key is "progress", the same key as the outer field, but this value is read from
         * inside extra_data and is stored separately as progressX.
         */
        @JsonProperty("progress")
        private int progressX;

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public int getProgressX() {
            return progressX;
        }

        public void setProgressX(int progressX) {
            this.progressX = progressX;
        }
    }
}
