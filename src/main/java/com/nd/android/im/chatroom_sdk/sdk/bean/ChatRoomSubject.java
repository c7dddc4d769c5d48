package com.nd.android.im.chatroom_sdk.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A subject (topic) that chat rooms are filed under.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatRoomSubject {
    @JsonProperty("id")
    private int mId;
    @JsonProperty("name")
    private String mName;

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
