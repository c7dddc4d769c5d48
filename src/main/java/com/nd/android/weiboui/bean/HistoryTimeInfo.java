package com.nd.android.weiboui.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 往期时间: a period of the hot history, its start and its label.
 */
public class HistoryTimeInfo {
    @JsonProperty("timestramp")
    private long timestramp;
    @JsonProperty("text")
    private String text;

    public long getTimestramp() {
        return timestramp;
    }

    public void setTimestramp(long timestramp) {
        this.timestramp = timestramp;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
