package com.nd.android.im.chatroom_sdk.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomPolicy;

/**
 * What a chat room's owner sets: its name, whether users get in without an invitation, its summary
 * and subject. Sent to create or modify a room, and read from the room the server gives.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatRoomInfo {
    @JsonProperty("name")
    private String mName;
    @JsonProperty("join_policy")
    private int mPolicy;
    @JsonProperty("summary")
    private String mSummary;
    @JsonProperty("subject_id")
    private int mSubjectId;
    @JsonProperty("subject_name")
    private String mSubjectName;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    @JsonIgnore
    public ChatRoomPolicy getJoinPolicy() {
        return ChatRoomPolicy.getPolicy(mPolicy);
    }

    public void setPolicy(ChatRoomPolicy policy) {
        mPolicy = policy.getValue();
    }

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    public void setSubjectId(int subjectId) {
        mSubjectId = subjectId;
    }

    public String getSubjectName() {
        return mSubjectName;
    }
}
