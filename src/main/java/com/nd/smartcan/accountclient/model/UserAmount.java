package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The number of users of an organization or a node ({"user_amount":n}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserAmount {
    @JsonProperty("user_amount")
    private long userAmount;

    public long getUserAmount() {
        return userAmount;
    }
}
