/*
 * Jackson-mapped record of a file attached to a conversation, filled from snake_case JSON keys
 * such as dentry_id and create_time. Unknown keys are ignored, so extra keys do not fail
 * deserialization.
 */
package com.nd.android.coresdk.common.transmit.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties( ignoreUnknown = true )
public class ConversationFile {
    @JsonProperty(value = "id")
    private String id;
    @JsonProperty(value = "dentry_id")
    private String dentryId;
    @JsonProperty(value = "name")
    private String fileName;
    @JsonProperty(value = "uid")
    private String ownerId;
    /**
     * Mapped from "size"; a payload without that key leaves the primitive at 0.
     */
    @JsonProperty(value = "size")
    private long fileSize;
    @JsonProperty(value = "create_time")
    private String createTime;
    @JsonProperty(value = "update_time")
    private String updateTime;

    public ConversationFile() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getId() {
        return id;
    }

    public String getDentryId() {
        return dentryId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Identity is the id alone: two files with id "a1" are equal even if their names or sizes
     * differ, and two files whose ids are both null are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConversationFile)) {
            return false;
        }

        ConversationFile that = (ConversationFile) o;

        return id != null ? id.equals(that.id) : that.id == null && true;
    }

    /**
     * Hashes only id to stay consistent with equals; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
