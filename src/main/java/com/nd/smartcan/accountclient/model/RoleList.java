package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.accountclient.core.Role;

import java.util.ArrayList;
import java.util.List;

/**
 * The roles of a user ({"items":[...]}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RoleList {
    @JsonProperty("items")
    private List<Role> items = new ArrayList<>();

    public List<Role> getItems() {
        return items;
    }
}
