package com.nd.social.rbacsdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A resource a role grants: its code and the component it belongs to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceInfo {

    @JsonProperty("code")
    private String code;
    @JsonProperty("component_name")
    private String componentName;

    public String getCode() {
        return code;
    }

    public String getComponentName() {
        return componentName;
    }
}
