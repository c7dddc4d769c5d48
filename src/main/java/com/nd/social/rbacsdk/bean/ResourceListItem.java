package com.nd.social.rbacsdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources the user has in one service tenant.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceListItem {

    @JsonProperty("service_tenant_id")
    private String serviceTenantId;
    @JsonProperty("resources")
    private List<ResourceInfo> resourceInfoList = new ArrayList<>();

    public String getServiceTenantId() {
        return serviceTenantId;
    }

    public List<ResourceInfo> getResourceInfoList() {
        return resourceInfoList;
    }
}
