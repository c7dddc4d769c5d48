package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of users ({"items":[...]}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserList {
    @JsonProperty("items")
    private List<User> items = new ArrayList<>();

    public List<User> getItems() {
        return items;
    }
}
