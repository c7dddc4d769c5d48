package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A periodic exam session with the user's part in it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PeriodicExamSessionInfo implements Serializable {

    @JsonProperty("periodic_exam_session")
    private PeriodicExamSession periodicExamSession;
    @JsonProperty("periodic_exam_session_user")
    private PeriodicExamSessionUser periodicExamSessionUser;

    public PeriodicExamSession getPeriodicExamSession() {
        return periodicExamSession;
    }

    public PeriodicExamSessionUser getPeriodicExamSessionUser() {
        return periodicExamSessionUser;
    }
}
