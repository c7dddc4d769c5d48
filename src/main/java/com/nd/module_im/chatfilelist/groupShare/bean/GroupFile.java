package com.nd.module_im.chatfilelist.groupShare.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One file of a group's shared directory, as the group file service lists it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupFile {
    @JsonProperty("dentry_id")
    private String dentryId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("size")
    private long size;
    @JsonProperty("uploader_uid")
    private long uploaderUid;
    @JsonProperty("md5")
    private String md5;
    @JsonProperty("path")
    private String path;
    @JsonProperty("created_at")
    private String createdAt;
    @JsonProperty("updated_at")
    private String updatedAt;

    public String getDentryId() {
        return dentryId;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public long getUploaderUid() {
        return uploaderUid;
    }

    public String getMd5() {
        return md5;
    }

    public String getPath() {
        return path;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
