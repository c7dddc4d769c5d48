/*
 * Bundles the paper with the user's saved answers and their questions, the data used to resume an
 * exam that was left unfinished. Jackson fills it from the keys paper and
 * user_question_answer_and_questions, or code sets both through the setters. Both fields start
 * null, and the getter returns the stored list reference itself.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.period.PeriodicUserAnswerAndQuestion;

import java.io.Serializable;
import java.util.List;

/**
 * 继续作答（断点续考）的参数准备。
 */
public class ContinuePrepare implements Serializable {
    @JsonProperty(value = "paper")
    private Paper paper;

    /**
     * 用户作答与题目信息。
     */
    @JsonProperty(value = "user_question_answer_and_questions")
    private List<PeriodicUserAnswerAndQuestion> userQuestionAnswerAndQuestions;

    /**
     * No-arg constructor for Jackson, which sets the fields after construction.
     */
    public ContinuePrepare() {
    }

    public void setPaper(Paper paper) {
        this.paper = paper;
    }

    public void setUserQuestionAnswerAndQuestions(List<PeriodicUserAnswerAndQuestion> userQuestionAnswerAndQuestions) {
        this.userQuestionAnswerAndQuestions = userQuestionAnswerAndQuestions;
    }

    public Paper getPaper() {
        return paper;
    }

    public List<PeriodicUserAnswerAndQuestion> getUserQuestionAnswerAndQuestions() {
        return userQuestionAnswerAndQuestions;
    }
}
