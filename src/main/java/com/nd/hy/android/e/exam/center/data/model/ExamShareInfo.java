package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * How an exam is shared: the web page that shows it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamShareInfo implements Serializable {

    @JsonProperty("web_url")
    private String webUrl;

    public String getWebUrl() {
        return webUrl;
    }
}
