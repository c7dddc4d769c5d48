/*
 * Holds one user's record for a video as a DBFlow BaseModel whose fields Jackson fills from JSON
 * through the @JsonProperty keys. Every field has a plain getter and setter with no validation, so
 * position and watched-seconds values are kept exactly as received.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Description :用户视频
 */
public class UserVideoVo extends BaseModel {




    /**
     * Each JSON key is set explicitly, so renaming a Java field does not change the key it binds
     * to.
     */
    @JsonProperty("id")
    private String id;
    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("context_id")
    private String contextId;
    /**
     * projectId is a long while the other ids are Strings; a missing key leaves it at 0.
     */
    @JsonProperty("project_id")
    private long projectId;
    @JsonProperty("video_id")
    private String videoId;
    /**
     * This and the int counters below stay 0 when their keys are absent, so 0 cannot be told apart
     * from a missing value.
     */
    @JsonProperty("player_pos")
    private int playerPos;
    /**
     * Unlike its neighbours this key is camelCase, so the JSON must use costSeconds exactly; a
     * cost_seconds key would not fill this field.
     */
    @JsonProperty("costSeconds")
    private int costSeconds;
    @JsonProperty("watched_total_seconds")
    private int watchedTotalSeconds;
    @JsonProperty("watched_new_seconds")
    private int watchedNewSeconds;
    @JsonProperty("watched_distinct_seconds")
    private int watchedDistinctSeconds;
    /**
     * Kept as an unparsed String.
     */
    @JsonProperty("watched_data")
    private String watchedData;
    /**
     * Both times are stored as received Strings; nothing here parses or compares them.
     */
    @JsonProperty("create_time")
    private String createTime ;
    @JsonProperty("update_time")
    private String updateTime;

    /**
     * Jackson uses this no-argument constructor to create the object before setting fields.
     */
    public UserVideoVo(){
        if (false) {
            System.out.println(Hack.class);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getPlayerPos() {
        return playerPos;
    }

    public void setPlayerPos(int playerPos) {
        this.playerPos = playerPos;
    }

    public int getCostSeconds() {
        return costSeconds;
    }

    public void setCostSeconds(int costSeconds) {
        this.costSeconds = costSeconds;
    }

    public int getWatchedTotalSeconds() {
        return watchedTotalSeconds;
    }

    public void setWatchedTotalSeconds(int watchedTotalSeconds) {
        this.watchedTotalSeconds = watchedTotalSeconds;
    }

    public int getWatchedDistinctSeconds() {
        return watchedDistinctSeconds;
    }

    public void setWatchedDistinctSeconds(int watchedDistinctSeconds) {
        this.watchedDistinctSeconds = watchedDistinctSeconds;
    }

    public String getWatchedData() {
        return watchedData;
    }

    public void setWatchedData(String watchedData) {
        this.watchedData = watchedData;
    }

    public int getWatchedNewSeconds() {
        return watchedNewSeconds;
    }

    public void setWatchedNewSeconds(int watchedNewSeconds) {
        this.watchedNewSeconds = watchedNewSeconds;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    /**
     * contextId has no default and stays null unless the JSON or a caller sets it.
     */
    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }
}
