/*
 * Upload target details read by Jackson from the path, session, server_url and url keys, plus an
 * exam id the caller attaches afterwards.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UploadInfo implements Serializable {

    @JsonProperty("path")
    private String path;
    @JsonProperty("session")
    private String session;
    @JsonProperty("server_url")
    private String serverUrl;
    @JsonProperty("url")
    private String url;

    @JsonIgnore
    private String examId;

    public String getPath() {
        return path;
    }

    public String getSession() {
        return session;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }
}
