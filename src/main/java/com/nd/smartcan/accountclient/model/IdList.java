package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of ids as the user center returns it ({"items":[...]}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdList {
    @JsonProperty("items")
    private List<Long> ids = new ArrayList<>();

    public List<Long> getIds() {
        return ids;
    }
}
