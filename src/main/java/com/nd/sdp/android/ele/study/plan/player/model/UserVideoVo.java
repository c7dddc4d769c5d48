/*
 * Pairs an id with a last playback position read from player_pos; both fields have setters, so the
 * object can be built in code as well as read from JSON.
 */
package com.nd.sdp.android.ele.study.plan.player.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UserVideoVo {
    @JsonProperty("id")
    private String id;
    /**
     * long; a missing key leaves 0. The unit is not defined here.
     */
    @JsonProperty("player_pos")
    private long lastPosition;

    public void setId(String id) {
        this.id = id;
    }

    public void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
    }

    public String getId() {
        return id;
    }

    public long getLastPosition() {
        return lastPosition;
    }
}
