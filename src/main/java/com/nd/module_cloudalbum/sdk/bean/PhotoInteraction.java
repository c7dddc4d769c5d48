package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * How often a photo was viewed, commented on, downloaded and praised.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PhotoInteraction {
    @JsonProperty("view")
    private long view;
    @JsonProperty("comment")
    private long comment;
    @JsonProperty("download")
    private long download;
    @JsonProperty("like")
    private long like;

    public long getView() {
        return view;
    }

    public void setView(long view) {
        this.view = view;
    }

    public long getComment() {
        return comment;
    }

    public void setComment(long comment) {
        this.comment = comment;
    }

    public long getDownload() {
        return download;
    }

    public void setDownload(long download) {
        this.download = download;
    }

    public long getLike() {
        return like;
    }

    public void setLike(long like) {
        this.like = like;
    }
}
