package com.nd.hy.android.ele.exam.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Whether the user marked a question (by its index) of an exam session, kept on the device.
 */
public class AnswerMarkInfo extends BaseModel {

    private String userId;
    private String examId;
    private String sessionId;
    private int questionIndex;
    private boolean mark;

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

    public int getQuestionIndex() {
        return questionIndex;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public boolean getMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }
}
