package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class UserDocumentVo extends BaseModel implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("document_id")
    private String documentId;
    @JsonProperty("player_pos")
    private int playerPos;
    @JsonProperty("cost_seconds")
    private int costSeconds;
    @JsonProperty("watched_distinct_pages")
    private int watchedDistinctPages;
    @JsonProperty("watched_total_pages")
    private int watchedTotalPages;
    @JsonProperty("watched_data")
    private String watchedData;
    @JsonProperty("watched_new_pages")
    private int watchedNewPages;
    @JsonProperty("create_time")
    private String createTime;
    @JsonProperty("update_time")
    private String updateTime;
    @JsonProperty("project_id")
    private long projectId;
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

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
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

    public int getWatchedDistinctPages() {
        return watchedDistinctPages;
    }

    public void setWatchedDistinctPages(int watchedDistinctPages) {
        this.watchedDistinctPages = watchedDistinctPages;
    }

    public int getWatchedTotalPages() {
        return watchedTotalPages;
    }

    public void setWatchedTotalPages(int watchedTotalPages) {
        this.watchedTotalPages = watchedTotalPages;
    }

    public String getWatchedData() {
        return watchedData;
    }

    public void setWatchedData(String watchedData) {
        this.watchedData = watchedData;
    }

    public int getWatchedNewPages() {
        return watchedNewPages;
    }

    public void setWatchedNewPages(int watchedNewPages) {
        this.watchedNewPages = watchedNewPages;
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
        this.contextId = contextId;
    }
}
