package com.nd.ele.android.exp.data.model.pk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.UserExamSession;
import java.io.Serializable;

/**
 * One user's answer of a PK: its exam session and status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PkAnswer implements Serializable {

    @JsonProperty("pk_answer_id")
    private String pkAnswerId;
    @JsonProperty("pk_id")
    private String pkId;
    @JsonProperty("status")
    private int status;
    @JsonProperty("user_exam_session")
    private UserExamSession userExamSession;

    public String getPkAnswerId() {
        return pkAnswerId;
    }

    public String getPkId() {
        return pkId;
    }

    public int getStatus() {
        return status;
    }

    public UserExamSession getUserExamSession() {
        return userExamSession;
    }
}
