package com.nd.android.backpacksystem.sdk.bean.flower;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The answer to a sending of flowers: the message to show, whether it is the target's birthday,
 * the target's day limit, and the gamification's status of the sending.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlowerSendResult {
    @JsonProperty("message")
    private String message;
    @JsonProperty("birth")
    private boolean birth;
    @JsonProperty("day_receive_limit")
    private int dayReceiveLimit;
    @JsonProperty("gamification")
    private Gamification gamification;

    public String getMessage() {
        return message;
    }

    public boolean isBirth() {
        return birth;
    }

    public int getDayReceiveLimit() {
        return dayReceiveLimit;
    }

    public Gamification getGamification() {
        return gamification;
    }

    /** The gamification part of the answer. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Gamification {
        @JsonProperty("status")
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
