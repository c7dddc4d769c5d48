/*
 * Carries the path, session, service id and server URL needed for an upload, bound by Jackson from
 * snake_case keys. There are no setters, so values arrive only through deserialization. A missing
 * key leaves its getter returning null.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * cs上传相关参数。
 */
public class CsUploadParam implements Serializable{

    @JsonProperty(value = "path")
    private String path;

    @JsonProperty(value = "session")
    private String session;

    @JsonProperty(value = "service_id")
    private String serviceId;

    @JsonProperty(value = "server_url")
    private String serverUrl;

    public CsUploadParam() {
    }


    public String getPath() {
        return path;
    }

    public String getSession() {
        return session;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
