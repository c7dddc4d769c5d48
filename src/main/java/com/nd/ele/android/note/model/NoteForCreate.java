package com.nd.ele.android.note.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What the note service is sent to create a note.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoteForCreate implements Serializable {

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

    @JsonProperty("biz_url")
    private String bizUrl;

    @JsonProperty("biz_view")
    private String bizView;

    @JsonProperty("biz_param")
    private String bizParam;

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setBizUrl(String bizUrl) {
        this.bizUrl = bizUrl;
    }

    public void setBizView(String bizView) {
        this.bizView = bizView;
    }

    public void setBizParam(String bizParam) {
        this.bizParam = bizParam;
    }
}
