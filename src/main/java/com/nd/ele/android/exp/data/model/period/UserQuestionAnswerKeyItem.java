package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.Question;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.model.UserQuestionMark;
import java.io.Serializable;

/**
 * One question with the user's answer and its mark.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserQuestionAnswerKeyItem implements Serializable {

    @JsonProperty("question")
    private Question question;
    @JsonProperty("user_question_answer")
    private UserAnswerInfo userQuestionAnswer;
    @JsonProperty("user_question_mark")
    private UserQuestionMark userQuestionMark;

    public Question getQuestion() {
        return question;
    }

    public UserAnswerInfo getUserQuestionAnswer() {
        return userQuestionAnswer;
    }

    public UserQuestionMark getUserQuestionMark() {
        return userQuestionMark;
    }
}
