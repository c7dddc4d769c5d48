/*
 * One file entry of a document: a type string and the list of URLs read from file_urls; fields are
 * set by Jackson only.
 */
package com.nd.sdp.android.ele.study.plan.player.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class DocumentFile implements Serializable {

    @JsonProperty("type")
    private String type;
    @JsonProperty("file_urls")
    private List<String> urls;

    public String getType() {
        return type;
    }

    public List<String> getUrls() {
        return urls;
    }
}
