package com.nd.module_cloudalbum.sdk.sync.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

/**
 * A change to an album's photos at one version.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PhotoBulk {
    @JsonProperty("ver")
    private long ver;
    @JsonProperty("photo")
    private PhotoExt photoExt;
    @JsonProperty("action")
    private int action;

    public long getVer() {
        return ver;
    }

    public void setVer(long ver) {
        this.ver = ver;
    }

    public PhotoExt getPhotoExt() {
        return photoExt;
    }

    public void setPhotoExt(PhotoExt photoExt) {
        this.photoExt = photoExt;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
