package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.social3.org.internal.serialize.ServiceTimeDeserialize;

/**
 * The organisation service's clock ({"server_time":"..."}), in milliseconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceTime {
    @JsonProperty("server_time")
    @JsonDeserialize(using = ServiceTimeDeserialize.class)
    private long serverTime;

    public long getServerTime() {
        return serverTime;
    }
}
