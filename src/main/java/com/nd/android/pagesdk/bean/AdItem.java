package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One item of an ad slot: its picture in the content service and where a tap leads (a web url or
 * a cmp page address).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("dentry_id")
    private String dentryId;

    @JsonProperty("url")
    private String url;

    @JsonProperty("cmp")
    private String cmp;

    public String getDentryId() {
        return dentryId;
    }

    public String getUrl() {
        return url;
    }

    public String getCmp() {
        return cmp;
    }
}
