/*
 * Records one user's attempt at a questionnaire as Jackson binds it: the questionnaire, session
 * and paper it belongs to, the answer record id, the user id, and the create and submit times.
 * QuestionnaireDetailVo carries it next to the QuestionnaireVo it refers to. Values are read-only
 * after binding, and the times stay raw strings.
 */
package com.nd.ele.android.exp.data.model.questionnaire;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class UserQuestionnaireVo {

    @JsonProperty("questionnaire_id")
    private String questionnaireId;

    @JsonProperty("session_id")
    private String sessionId;

    @JsonProperty("user_paper_answer_id")
    private String userPaperAnswerId;

    @JsonProperty("user_id")
    private long userId;

    @JsonProperty("paper_id")
    private String paperId;

    @JsonProperty("create_time")
    private String createTime;

    /**
     * When the JSON lacks "submit_time", this stays null.
     */
    @JsonProperty("submit_time")
    private String submitTime;

    /**
     * The print never runs, because Boolean.FALSE unboxes to false.
     */
    public UserQuestionnaireVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserPaperAnswerId() {
        return userPaperAnswerId;
    }

    public long getUserId() {
        return userId;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSubmitTime() {
        return submitTime;
    }
}
