package com.nd.android.backpacksystem.sdk.bean.flower;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The users recommended as targets of flowers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SendTargetUsers {
    @JsonProperty("items")
    private List<Long> items;

    public List<Long> getItems() {
        return items;
    }
}
