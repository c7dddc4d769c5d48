/*
 * Holds one user's viewing record for a live broadcast: play position, second counters, live and
 * recorded viewing data, timestamps, and project and context ids. Jackson maps each field to the
 * snake_case key in its @JsonProperty. The class extends DBFlow's BaseModel, which gives instances
 * that library's model operations. It is a mutable bean: each field has one getter and one setter.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The setters store whatever they are given without any checks, so null strings and negative
 * counts are kept as passed.
 */
public class UserLiveVo extends BaseModel {

    public UserLiveVo() {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }
    @JsonProperty("id")
    private String id;

    // 用户id
    @JsonProperty("user_id")
    private String userId;

    // 直播ID
    @JsonProperty("live_id")
    private String liveId;

    //用户观看位置
    @JsonProperty("player_pos")
    private int playerPos;

    /**
     * A primitive int, so a missing "cost_seconds" key leaves 0.
     */
    @JsonProperty("cost_seconds")
    private int costSeconds;

    // 用户已观看总秒数
    @JsonProperty("watched_total_seconds")
    private int watchedTotalSeconds;

    // 用户已观看的去重秒数
    @JsonProperty("watched_distinct_seconds")
    private int watchedDistinctSeconds;

    //用户观看直播的时长
    @JsonProperty("watched_live_seconds")
    private int watchedLiveSeconds;

    // 直播数据
    @JsonProperty("watched_live_data")
    private String watchedLiveData;

    /**
     * Kept as a string that this class never parses. It sits next to watchedLiveData, which is
     * filled from a separate key.
     */
    @JsonProperty("watched_record_data")
    private String watchedRecordData;

    // 创建时间
    @JsonProperty("create_time")
    private String createTime;

    // 更新时间
    @JsonProperty("update_time")
    private String updateTime;

    //项目id
    @JsonProperty("project_id")
    private long projectId;

    //上下文id
    @JsonProperty("context_id")
    private String contextId;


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

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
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

    public int getWatchedLiveSeconds() {
        return watchedLiveSeconds;
    }

    public void setWatchedLiveSeconds(int watchedLiveSeconds) {
        this.watchedLiveSeconds = watchedLiveSeconds;
    }

    public String getWatchedLiveData() {
        return watchedLiveData;
    }

    public void setWatchedLiveData(String watchedLiveData) {
        this.watchedLiveData = watchedLiveData;
    }

    public String getWatchedRecordData() {
        return watchedRecordData;
    }

    public void setWatchedRecordData(String watchedRecordData) {
        this.watchedRecordData = watchedRecordData;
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

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId=contextId;
    }

}
