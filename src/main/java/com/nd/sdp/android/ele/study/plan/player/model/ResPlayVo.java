/*
 * Playable resource read from JSON: feedback flag, context id, type, resource id, name, duration
 * and description. isNeedFeedBack turns the raw feedback integer into a boolean. The session state
 * is held separately in sessionVo, which has no JSON annotation and is set through setSessionVo.
 */
package com.nd.sdp.android.ele.study.plan.player.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ResPlayVo implements Serializable {

    /**
     * Kept as the raw integer; only isNeedFeedBack interprets it.
     */
    @JsonProperty("feedback")
    private int feedBack;

    @JsonProperty("context_id")
    private String contextId;

    @JsonProperty("type")
    private int type;

    @JsonProperty("res_id")
    private String resId;

    @JsonProperty("name")
    private String resName;

    /**
     * A missing key leaves 0; the unit is not defined here.
     */
    @JsonProperty("duration")
    private long duration;

    @JsonProperty("description")
    private String description;

    private SessionVo sessionVo;

    /**
     * No-arg constructor Jackson uses to create the object before setting fields.
     */
    public ResPlayVo() {

    }

    public int getType() {
        return type;
    }

    public String getResId() {
        return resId;
    }

    public String getResName() {
        return resName;
    }

    public String getContextId() {
        return contextId;
    }

    public SessionVo getSessionVo() {
        return sessionVo;
    }

    public void setSessionVo(SessionVo sessionVo) {
        this.sessionVo = sessionVo;
    }

    public long getDuration() {
        return duration;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Only 1 means feedback is needed: 1 gives true, while 0, 2 or a missing key (0) give false.
     */
    public boolean isNeedFeedBack() {
        return feedBack == 1;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeedBack(int feedBack) {
        this.feedBack = feedBack;
    }
}
