package com.nd.hy.elearnig.certificate.sdk.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A content-service upload session: the session id and the folder to upload to.
 */
public class CsSessionVo implements Serializable {

    @JsonProperty("session")
    private String session;

    @JsonProperty("path")
    private String path;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
