package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A count the organisation service answers ({"count":n}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CountResult {
    @JsonProperty("count")
    long count;
}
