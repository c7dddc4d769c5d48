/*
 * Holds a project's domain string, bound by Jackson from the domain key. It is null when the key
 * is missing.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 项目信息。
 */
public class ProjectInfo {
    @JsonProperty(value = "domain")
    private String domain;// 域名。

    public ProjectInfo() {
    }

    public String getDomain() {
        return domain;
    }
}
