/*
 * Holds the two share addresses a server response returns, cmp_link and web_link. Jackson fills
 * them, and each getter returns null when its key is missing.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 返回的分享地址信息。
 */
public class ShareLink {
    @JsonProperty(value = "cmp_link")
    private String cmpLink;

    @JsonProperty(value = "web_link")
    private String webLink;

    public ShareLink() {
    }

    public String getCmpLink() {
        return cmpLink;
    }

    public String getWebLink() {
        return webLink;
    }
}
