package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A session of the user in an exam, as the exam server gives it: its id, status and the user's
 * data of it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserExam implements Serializable {

    @JsonProperty("exam_id")
    private String examId;

    @JsonProperty("session_id")
    private String sessionId;

    @JsonProperty("status")
    private int status;

    @JsonProperty("user_data")
    private UserExamData userExamData;

    public String getExamId() {
        return examId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getStatus() {
        return status;
    }

    public UserExamData getUserExamData() {
        return userExamData;
    }
}
