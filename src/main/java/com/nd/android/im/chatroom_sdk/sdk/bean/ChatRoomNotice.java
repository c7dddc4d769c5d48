package com.nd.android.im.chatroom_sdk.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A notice of a chat room, as its owner published it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatRoomNotice {
    @JsonProperty("content")
    private String mContent;

    public String getContent() {
        return mContent;
    }
}
