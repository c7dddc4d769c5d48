package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.Question;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import java.io.Serializable;

/**
 * One question with the user's answer to it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PeriodicUserAnswerAndQuestion implements Serializable {

    @JsonProperty("question")
    private Question question;
    @JsonProperty("user_question_answer")
    private UserAnswerInfo userQuestionAnswer;

    public Question getQuestion() {
        return question;
    }

    public UserAnswerInfo getUserQuestionAnswer() {
        return userQuestionAnswer;
    }
}
