package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A question in the wrong-question book: how often it was answered and wrong, whether it is mastered or marked.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WrongQuestion implements Serializable {

    @JsonProperty("wrong_question_id")
    private String wrongQuestionId;
    @JsonProperty("question_id")
    private String questionId;
    @JsonProperty("question_type")
    private int questionType;
    @JsonProperty("preview_url")
    private String previewUrl;
    @JsonProperty("create_time")
    private String createTime;
    @JsonProperty("answer_times")
    private int answerTimes;
    @JsonProperty("wrong_times")
    private int wrongTimes;
    @JsonProperty("mastered")
    private boolean mastered;
    @JsonProperty("mark_key")
    private boolean markKey;

    public WrongQuestion() {
    }

    public String getWrongQuestionId() {
        return wrongQuestionId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getAnswerTimes() {
        return answerTimes;
    }

    public int getWrongTimes() {
        return wrongTimes;
    }

    public boolean isMastered() {
        return mastered;
    }

    public boolean isMarkKey() {
        return markKey;
    }

    public void setMastered(boolean mastered) {
        this.mastered = mastered;
    }

    public void setMarkKey(boolean markKey) {
        this.markKey = markKey;
    }

    public void setWrongQuestionId(String wrongQuestionId) {
        this.wrongQuestionId = wrongQuestionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
