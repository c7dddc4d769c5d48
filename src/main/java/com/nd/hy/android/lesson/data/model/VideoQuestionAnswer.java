/*
 * Carries the answer to one question: the question id, the time spent and one SubAnswersEntity per
 * sub-item, mapped to JSON keys by Jackson. Unlike VideoQuestion, the sub-answer list is copied
 * both when it is set and when it is read, so this object shares no list with outside code.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Name: VideoQuestionAnswer
 *
 * @Description: 习题答案
 */

public class VideoQuestionAnswer {

    /**
     * question_id : 4f6e7eb6bcb46875425820b0b0ed0b87
     * cost_seconds : 5
     * sub_answers : [{"answer":"2"}]
     */

    @JsonProperty("question_id")
    private String questionId;
    /**
     * An int, so it reads as 0 when cost_seconds is absent.
     */
    @JsonProperty("cost_seconds")
    private int costSeconds;
    @JsonProperty("sub_answers")
    private List<SubAnswersEntity> subAnswers;

    public VideoQuestionAnswer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getCostSeconds() {
        return costSeconds;
    }

    public void setCostSeconds(int costSeconds) {
        this.costSeconds = costSeconds;
    }

    public List<SubAnswersEntity> getSubAnswers() {
        return subAnswers == null ? null : new ArrayList<SubAnswersEntity>(subAnswers);
    }

    /**
     * Null is ignored and the previous list kept; otherwise the elements are copied into a new
     * list, so later changes to the argument do not reach this object.
     */
    public void setSubAnswers(List<SubAnswersEntity> subAnswers) {
        if (subAnswers != null) {
            this.subAnswers = new ArrayList<SubAnswersEntity>(subAnswers);
        }
    }

    public static class SubAnswersEntity {
        /**
         * answer : 2
         */

        private String answer;

        public SubAnswersEntity() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
