package com.nd.sdp.live.core.play.entity;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A time slot of the organisation's lives (order), from the start hour to the end hour of a day.
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class SlotTimes implements Serializable {
    @JsonProperty("order")
    private int order;
    @JsonProperty("start")
    private int start;
    @JsonProperty("end")
    private int end;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
