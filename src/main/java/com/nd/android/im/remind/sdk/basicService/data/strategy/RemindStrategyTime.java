package com.nd.android.im.remind.sdk.basicService.data.strategy;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A remind that fires at a time: once at the start time (not cyclic), or on each match of a
 * cron expression (with seconds, and an optional year) from the start time to the end time (0: no
 * end).
 */
public class RemindStrategyTime extends BaseRemindStrategy {

    public static final String TYPE = "TIME";

    @JsonProperty("cron_expression")
    private String mCronExpression = "";
    @JsonProperty("is_cyclic")
    private int mIsCyclic = 0;
    @JsonProperty("start_time")
    private long mStartTime = 0;
    @JsonProperty("end_time")
    private long mEndTime = 0;

    public RemindStrategyTime() {
        mType = TYPE;
    }

    public String getCronExpression() {
        return mCronExpression;
    }

    public void setCronExpression(String pCronExpression) {
        mCronExpression = pCronExpression;
    }

    public int getIsCyclic() {
        return mIsCyclic;
    }

    public void setIsCyclic(int pIsCyclic) {
        mIsCyclic = pIsCyclic;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long pStartTime) {
        mStartTime = pStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long pEndTime) {
        mEndTime = pEndTime;
    }
}
