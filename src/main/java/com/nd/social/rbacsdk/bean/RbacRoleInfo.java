package com.nd.social.rbacsdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A role of the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RbacRoleInfo {

    @JsonProperty("name")
    private String name;

    @JsonProperty("code")
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
