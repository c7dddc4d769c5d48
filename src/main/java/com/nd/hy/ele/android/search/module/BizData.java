package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The business data of a learning community's resource: its type, where it comes from and its place.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BizData {
    @JsonProperty("resource_type")
    private String resourceType;
    @JsonProperty("resource")
    private String resource;
    @JsonProperty("location")
    private Location location;

    public String getResourceType() {
        return resourceType;
    }

    public String getResource() {
        return resource;
    }

    public Location getLocation() {
        return location;
    }
}
