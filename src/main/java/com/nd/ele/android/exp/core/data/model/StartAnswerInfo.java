package com.nd.ele.android.exp.core.data.model;

import java.io.Serializable;

/**
 * When an answering started and must be submitted, and the question it starts at.
 */
public class StartAnswerInfo implements Serializable {

    private long submitTime;
    private long answerTime;
    private int firstResponsePosition;

    public long getSubmitTime() {
        return submitTime;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public int getFirstResponsePosition() {
        return firstResponsePosition;
    }

    public void setFirstResponsePosition(int firstResponsePosition) {
        this.firstResponsePosition = firstResponsePosition;
    }

    public StartAnswerInfo(long submitTime, long answerTime) {
        this.submitTime = submitTime;
        this.answerTime = answerTime;
    }

    public StartAnswerInfo(long submitTime, long answerTime, int firstResponsePosition) {
        this(submitTime, answerTime);
        this.firstResponsePosition = firstResponsePosition;
    }
}
