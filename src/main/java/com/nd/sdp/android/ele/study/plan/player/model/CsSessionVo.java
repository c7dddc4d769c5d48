/*
 * Read-only JSON result holding a path and a session string; with no setters, Jackson fills the
 * private fields through their annotations.
 */
package com.nd.sdp.android.ele.study.plan.player.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CsSessionVo {

    @JsonProperty("path")
    private String path;
    @JsonProperty("session")
    private String session;

    public String getPath() {
        return path;
    }

    public String getSession() {
        return session;
    }
}
