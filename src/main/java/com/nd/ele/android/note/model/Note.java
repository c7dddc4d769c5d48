package com.nd.ele.android.note.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A note as the note service answers a create, an update or an excerpt.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Note implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("user_id")
    private long userId;

    @JsonProperty("project_id")
    private long projectId;

    @JsonProperty("target_id")
    private String targetId;

    @JsonProperty("target_name")
    private String targetName;

    @JsonProperty("context_id")
    private String contextId;

    @JsonProperty("content")
    private String content;

    @JsonProperty("is_open")
    private boolean open;

    @JsonProperty("praise_count")
    private int praiseCount;

    @JsonProperty("report_count")
    private int reportCount;

    @JsonProperty("excerpt_note_id")
    private String excerptNoteId;

    @JsonProperty("create_time")
    private String createTime;

    @JsonProperty("update_time")
    private String updateTime;

    public String getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public long getProjectId() {
        return projectId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getContextId() {
        return contextId;
    }

    public String getContent() {
        return content;
    }

    public boolean getOpen() {
        return open;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getReportCount() {
        return reportCount;
    }

    public String getExcerptNoteId() {
        return excerptNoteId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
