package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The next session of a periodic exam.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NextPeriodicExamSession implements Serializable {

    @JsonProperty("start_time")
    private String startTime;

    public String getStartTime() {
        return startTime;
    }
}
