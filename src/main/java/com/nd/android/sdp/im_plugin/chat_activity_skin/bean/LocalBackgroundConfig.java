package com.nd.android.sdp.im_plugin.chat_activity_skin.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A user's chat page backgrounds as this device keeps them: which of the birth, holiday and friend
 * backgrounds are on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocalBackgroundConfig {
    @JsonProperty("birth_set")
    private boolean birthSet;
    @JsonProperty("holiday_set")
    private boolean holidaySet;
    @JsonProperty("friend_set")
    private boolean friendSet;

    public boolean isBirthSet() {
        return birthSet;
    }

    public void setBirthSet(boolean birthSet) {
        this.birthSet = birthSet;
    }

    public boolean isHolidaySet() {
        return holidaySet;
    }

    public void setHolidaySet(boolean holidaySet) {
        this.holidaySet = holidaySet;
    }

    public boolean isFriendSet() {
        return friendSet;
    }

    public void setFriendSet(boolean friendSet) {
        this.friendSet = friendSet;
    }
}
