package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's answer of a question in an exam session: the QTI answer (any JSON), the sub answers'
 * texts, the seconds it took and whether it was handed in. Kept on the device (a row a user,
 * exam, session and question) until the server has it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnswerInfo extends BaseModel implements Serializable {

    @JsonIgnore
    private String userId;

    @JsonIgnore
    private String examId;

    @JsonIgnore
    private String sessionId;

    @JsonProperty("id")
    private String questionId;

    @JsonProperty("qti_answer")
    private Object qtiAnswer;

    @JsonProperty("ss")
    private ArrayList<String> answer;

    @JsonProperty("cs")
    private int costSecond;

    @JsonProperty("submitted")
    private boolean submitted;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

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

    public Object getQtiAnswer() {
        return qtiAnswer;
    }

    public void setQtiAnswer(Object qtiAnswer) {
        this.qtiAnswer = qtiAnswer;
    }

    public ArrayList<String> getAnswer() {
        return answer;
    }

    public void setAnswer(ArrayList<String> answer) {
        this.answer = answer;
    }

    public void addSubAnswerInfo(String subAnswer) {
        if (answer == null) {
            answer = new ArrayList<>();
        }
        answer.add(subAnswer);
    }

    public int getCostSecond() {
        return costSecond;
    }

    public void setCostSecond(int costSecond) {
        this.costSecond = costSecond;
    }

    public boolean getSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }
}
