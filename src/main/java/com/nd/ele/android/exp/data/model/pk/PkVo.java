package com.nd.ele.android.exp.data.model.pk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A PK: name, description, times, answer time and chances left.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PkVo implements Serializable {

    @JsonProperty("name")
    private String name;
    @JsonProperty("description")
    private String description;
    @JsonProperty("start_time")
    private String startTime;
    @JsonProperty("end_time")
    private String endTime;
    @JsonProperty("answer_time")
    private long answerTime;
    @JsonProperty("chance")
    private int chance;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public int getChance() {
        return chance;
    }
}
