package com.nd.module_cloudalbum.analyze.renrentong.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A role of the current user in the school service.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RoleItem {
    @JsonProperty("role_name")
    private String roleName;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
