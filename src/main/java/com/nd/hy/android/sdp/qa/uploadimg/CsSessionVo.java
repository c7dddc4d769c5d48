package com.nd.hy.android.sdp.qa.uploadimg;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The Q&A web server's content-service session for a question's pictures: the session id, the
 * folder to upload to and the content server's address the pictures are read from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CsSessionVo implements Serializable {

    @JsonProperty("session")
    private String session;

    @JsonProperty("path")
    private String path;

    @JsonProperty("server_url")
    private String serverUrl;

    public String getSession() {
        return session;
    }

    public String getPath() {
        return path;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
