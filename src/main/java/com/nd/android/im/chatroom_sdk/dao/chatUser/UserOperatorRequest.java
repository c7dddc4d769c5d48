package com.nd.android.im.chatroom_sdk.dao.chatUser;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The users an operation on a chat room's users applies to.
 */
public class UserOperatorRequest {
    @JsonProperty("ids")
    private List<String> mIds;

    public List<String> getIds() {
        return mIds;
    }

    public void setIds(List<String> ids) {
        mIds = ids;
    }
}
