/*
 * Request body built with setters only: Jackson writes the feedback text under "content" and the
 * attachments under "attachments", the same keys SessionVo reads.
 */
package com.nd.sdp.android.ele.study.plan.player.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class CustomActivityProgressBody implements Serializable {
    @JsonProperty("content")
    private String feedback;

    @JsonProperty("attachments")
    private List<AttachInfo> attachInfos;

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setAttachInfos(List<AttachInfo> attachInfos) {
        this.attachInfos = attachInfos;
    }
}
