package com.nd.ele.android.exp.data.model.pk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The result of a PK answer: the answer, the best one so far and the points won.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PkAnswerResult implements Serializable {

    @JsonProperty("status")
    private int status;
    @JsonProperty("pk_point")
    private int pkPoint;
    @JsonProperty("pk_answer")
    private PkAnswer pkAnswer;
    @JsonProperty("best_history_pk_answer")
    private PkAnswer bestHistoryPkAnswer;

    public int getStatus() {
        return status;
    }

    public int getPkPoint() {
        return pkPoint;
    }

    public PkAnswer getPkAnswer() {
        return pkAnswer;
    }

    public PkAnswer getBestHistoryPkAnswer() {
        return bestHistoryPkAnswer;
    }
}
