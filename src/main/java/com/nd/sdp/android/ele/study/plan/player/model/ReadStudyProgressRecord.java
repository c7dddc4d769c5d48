package com.nd.sdp.android.ele.study.plan.player.model;

/**
 * A stretch of a document read: from page startPosition to endPosition, between the times
 * startTime and endTime (seconds since 1970).
 */
public class ReadStudyProgressRecord {
    private int startPosition;
    private int endPosition;
    private int startTime;
    private int endTime;

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
