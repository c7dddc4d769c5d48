package com.nd.pbl.pblcomponent.command;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * The body of a configured event (c/trigger/event/{event}): who triggers it, from which
 * organisation, its parameters and a number that tells one trigger from another.
 */
public class URLEventParam {
    /** The event the body is for (its name is in the address). */
    @JsonIgnore
    private final String event;
    @JsonProperty("uid")
    private final String uid;
    @JsonProperty("event_source")
    private final String eventSource;
    @JsonProperty("unique_no")
    private final long uniqueNo;
    @JsonProperty("params")
    private Map<String, Object> params;

    public URLEventParam(String event) {
        this.event = event;
        this.uid = String.valueOf(URLParam.getUserId());
        this.eventSource = URLParam.getOrgName();
        this.uniqueNo = System.currentTimeMillis();
    }

    public String getUid() {
        return uid;
    }

    public String getEventSource() {
        return eventSource;
    }

    public long getUniqueNo() {
        return uniqueNo;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
