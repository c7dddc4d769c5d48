package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The user's enrolment in an exam: its status (0 none, 1 waiting, 2 approved, 3 refused) and the reviewer's opinion.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnrollInfo implements Serializable {

    @JsonProperty("status")
    private int status;

    @JsonProperty("opinion")
    private String opinion;

    public int getStatus() {
        return status;
    }

    public String getOpinion() {
        return opinion;
    }
}
