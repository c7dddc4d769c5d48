/*
 * Request body for the upload-authorization call. Jackson writes each field under its snake_case
 * key, and the initial values below are sent for any field whose setter is never called.
 */
package com.nd.sdp.livepush.core.cs.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

public class GetAuthUploadRequest extends MarsNetEntity {

    @JsonProperty("token_type")
    private String token_type = "upload";

    @JsonProperty("path")
    private String path = "/broadcast";

    @JsonProperty("dentry_id")
    private String dentry_id = "";

    @JsonProperty("params")
    private String params = "";

    public GetAuthUploadRequest(String token_type) {
        this.token_type = token_type;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDentry_id() {
        return dentry_id;
    }

    public void setDentry_id(String dentry_id) {
        this.dentry_id = dentry_id;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
