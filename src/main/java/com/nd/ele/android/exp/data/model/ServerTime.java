package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The server's time (ISO).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerTime implements Serializable {

    @JsonProperty("time")
    private String time;

    public String getTime() {
        return time;
    }
}
