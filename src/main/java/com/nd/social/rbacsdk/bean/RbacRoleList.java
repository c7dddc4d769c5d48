package com.nd.social.rbacsdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The roles of the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RbacRoleList {

    @JsonProperty("items")
    private List<RbacRoleInfo> roleList = new ArrayList<>();

    @JsonProperty("count")
    private int count;

    public int getCount() {
        return count;
    }

    public List<RbacRoleInfo> getRoleList() {
        return roleList;
    }
}
