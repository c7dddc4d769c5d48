package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The server's time.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerTime {

    @JsonProperty("server_time")
    private String serverTime;

    public String getServerTime() {
        return serverTime;
    }
}
