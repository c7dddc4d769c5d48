package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * A user's answer to one question, as it is submitted, and kept on the device until it is.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserAnswerBody extends BaseModel {

    @JsonIgnore
    private String userId;
    @JsonIgnore
    private String examId;
    @JsonIgnore
    private String sessionId;
    @JsonProperty("question_id")
    private String questionId;
    @JsonProperty("cost_seconds")
    private int costSeconds;
    @JsonProperty("subs")
    private List<Sub> subs;
    @JsonProperty("attachments")
    private List<Attachment> attachments;

    @JsonIgnore
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonIgnore
    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    @JsonIgnore
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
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

    public List<Sub> getSubs() {
        return subs;
    }

    public void setSubs(List<Sub> subs) {
        this.subs = subs;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Sub implements Serializable {

        @JsonProperty("answer")
        private String answer;

        public Sub() {
        }

        public Sub(String answer) {
            this.answer = answer;
        }

        public String getAnswer() {
            return answer;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Attachment implements Serializable {

        @JsonProperty("id")
        private String id;
        @JsonProperty("type")
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
