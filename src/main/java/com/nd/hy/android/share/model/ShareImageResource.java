package com.nd.hy.android.share.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The share image as the share service stored it in the content service.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareImageResource {

    @JsonProperty("dentry_id")
    private String dentry_id;
    @JsonProperty("file_md5")
    private String file_md5;

    public String getDentry_id() {
        return dentry_id;
    }

    public String getFile_md5() {
        return file_md5;
    }
}
