package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A view of the page service: a title, content and additional JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ViewInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("title")
    private String title;

    @JsonProperty("content")
    private String content;

    @JsonProperty("addition")
    private String addition;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAddition() {
        return addition;
    }
}
