package com.nd.hy.android.configs.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The package key of a project (encrypted project:client:app key) and the project's code.
 */
public class ProjectKey implements Serializable {

    @JsonProperty("secret_key")
    private String secretKey;
    @JsonProperty("project_code")
    private String projectCode;

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }
}
