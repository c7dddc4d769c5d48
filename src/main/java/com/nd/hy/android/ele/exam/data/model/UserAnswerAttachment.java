package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A picture the user attached to an answer: its address (a local file until uploaded) and, once
 * uploaded, its id at the content service.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserAnswerAttachment implements Serializable {

    @JsonProperty("attachment_id")
    private String attachmentId;

    @JsonProperty("attachment_url")
    private String attachmentUrl;

    public UserAnswerAttachment() {
    }

    public UserAnswerAttachment(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }
}
