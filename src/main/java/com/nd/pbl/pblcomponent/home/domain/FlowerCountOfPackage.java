package com.nd.pbl.pblcomponent.home.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The flowers in a user's package (c/pack/query).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlowerCountOfPackage {
    @JsonProperty("flower_count")
    private long flowerCount;

    public long getFlowerCount() {
        return flowerCount;
    }
}
