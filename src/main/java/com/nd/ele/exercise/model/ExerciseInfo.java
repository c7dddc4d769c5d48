package com.nd.ele.exercise.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExerciseInfo implements Serializable {

    @JsonProperty("session_id")
    private String sessionId;

    @JsonProperty("status")
    private int status;

    public String getSessionId() {
        return sessionId;
    }

    public int getStatus() {
        return status;
    }
}
