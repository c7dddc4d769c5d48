package com.nd.android.im.chatroom_sdk.bean.chatroom;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.nd.android.im.chatroom_sdk.sdk.bean.ChatRoomInfo;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomMemberRole;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;

/**
 * A chat room as the chat room server describes it: its ID, the entity group behind it, its IM
 * conversation and its kind, what its owner set, the caller's role there and how many are in it.
 * Both kinds of room are read into this one class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AbstractChatRoom implements IChatRoom {
    @JsonProperty("cid")
    private String mRoomId;
    @JsonProperty("gid")
    private String mGid;
    @JsonProperty("conv_id")
    private String mConversationId;
    @JsonProperty("type")
    private int mType;
    @JsonUnwrapped
    private ChatRoomInfo mInfo = new ChatRoomInfo();
    @JsonProperty("role")
    private int mRole;
    @JsonProperty("online_count")
    private int mOnlineCount;

    @Override
    public String getRoomId() {
        return mRoomId;
    }

    public String getGid() {
        return mGid;
    }

    @Override
    public String getConversationId() {
        return mConversationId;
    }

    @JsonIgnore
    @Override
    public ChatRoomType getType() {
        return ChatRoomType.getType(mType);
    }

    @JsonIgnore
    @Override
    public ChatRoomInfo getRoomInfo() {
        return mInfo;
    }

    @JsonIgnore
    @Override
    public ChatRoomMemberRole getRole() {
        return ChatRoomMemberRole.getRole(mRole);
    }

    @JsonIgnore
    @Override
    public int getOnlineCount() {
        return mOnlineCount;
    }
}
