package com.nd.android.im.chatroom_sdk.dao.info.getSubjectList;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.im.chatroom_sdk.sdk.bean.ChatRoomSubject;

import java.util.List;

/**
 * One page of the chat room server's subjects.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetSubjectResult {
    @JsonProperty("items")
    private List<ChatRoomSubject> mItems;

    public List<ChatRoomSubject> getItems() {
        return mItems;
    }
}
