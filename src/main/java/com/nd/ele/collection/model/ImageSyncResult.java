package com.nd.ele.collection.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The content service's file made from a web image: its dentry and md5.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageSyncResult {

    private String dentry_id;
    private String file_md5;

    public String getDentry_id() {
        return dentry_id;
    }

    public String getFile_md5() {
        return file_md5;
    }
}
