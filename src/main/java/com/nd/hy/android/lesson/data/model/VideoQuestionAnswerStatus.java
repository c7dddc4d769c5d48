/*
 * Pairs a question id with an integer answer status, read from the question_id and
 * question_answer_status JSON keys; VideoQuestion carries the same status as one of its fields.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class VideoQuestionAnswerStatus {


    /**
     * question_id : 4f6e7eb6bcb46875425820b0b0ed0b87
     * question_answer_status : 2
     */

    @JsonProperty("question_id")
    private String questionId;
    /**
     * An int, so a missing key deserializes as 0.
     */
    @JsonProperty("question_answer_status")
    private int questionAnswerStatus;

    public VideoQuestionAnswerStatus() {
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

    public int getQuestionAnswerStatus() {
        return questionAnswerStatus;
    }

    public void setQuestionAnswerStatus(int questionAnswerStatus) {
        this.questionAnswerStatus = questionAnswerStatus;
    }
}
