package com.nd.ele.android.exp.core.data.model;

import java.io.Serializable;

/**
 * A file attached to an answer: its content service id, its url and type.
 */
public class UserAnswerAttachment implements Serializable {

    private String attachmentId;
    private String attachmentUrl;
    private String attachmentType;

    public UserAnswerAttachment(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public UserAnswerAttachment(String attachmentId, String attachmentUrl, String attachmentType) {
        this.attachmentId = attachmentId;
        this.attachmentUrl = attachmentUrl;
        this.attachmentType = attachmentType;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public String getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }
}
