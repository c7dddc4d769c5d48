package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The number of nodes of an organization or a node ({"node_amount":n}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrgNodeAmount {
    @JsonProperty("node_amount")
    private long nodeAmount;

    public long getNodeAmount() {
        return nodeAmount;
    }
}
