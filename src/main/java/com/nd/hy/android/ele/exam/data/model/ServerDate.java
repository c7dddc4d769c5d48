package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The exam server's time, as an ISO date.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerDate implements Serializable {

    @JsonProperty("date")
    private String date;

    public String getDate() {
        return date;
    }
}
