/*
 * State of one learning session read from JSON: session id, progress session id, a status code,
 * text content and attachments. isComplete turns the status code into a boolean. Only
 * progressSessionId can also be set from code.
 */
package com.nd.sdp.android.ele.study.plan.player.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class SessionVo implements Serializable {

    @JsonProperty("session_id")
    private String sessionId;

    @JsonProperty("progress_session_id")
    private String progressSessionId;

    /**
     * Raw status code; a missing key leaves 0.
     */
    @JsonProperty("status")
    private int status;

    @JsonProperty("content")
    private String content;

    @JsonProperty("attachments")
    private List<AttachInfo> attachInfos;

    public void setProgressSessionId(String progressSessionId) {
        this.progressSessionId = progressSessionId;
    }

    public String getProgressSessionId() {
        return progressSessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Only status 2 counts as complete; 0, 1 or any other value gives false.
     */
    public boolean isComplete() {
        return status == 2;
    }


    public String getContent() {
        return content;
    }

    public List<AttachInfo> getAttachInfos() {
        return attachInfos;
    }
}
