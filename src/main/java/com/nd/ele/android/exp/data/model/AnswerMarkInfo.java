package com.nd.ele.android.exp.data.model;

import com.nd.ele.android.exp.data.util.UcManagerUtil;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Whether the signed-in user marked a question of an exam session, kept on the device.
 */
public class AnswerMarkInfo extends BaseModel {

    private String userId;
    private String sessionId;
    private String questionId;
    private boolean mark;

    public AnswerMarkInfo() {
    }

    public AnswerMarkInfo(String questionId, String sessionId, boolean mark) {
        this.userId = UcManagerUtil.getUserId();
        this.questionId = questionId;
        this.sessionId = sessionId;
        this.mark = mark;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public boolean getMark() {
        return mark;
    }

    public boolean isMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }
}
