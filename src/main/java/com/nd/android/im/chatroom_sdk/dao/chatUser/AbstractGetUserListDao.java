package com.nd.android.im.chatroom_sdk.dao.chatUser;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.im.chatroom_sdk.dao.simpleDao.SimpleDao;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomMemberRole;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomUserGender;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoomMember;

import java.util.List;

/**
 * A request for chat room users by their IDs; the server answers them as "items" (in a room, with
 * their role there).
 */
public abstract class AbstractGetUserListDao extends SimpleDao<AbstractGetUserListDao.UserList> {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserList {
        @JsonProperty("items")
        public List<User> items;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class User implements IChatRoomMember {
        @JsonProperty("uid")
        private String mId;
        @JsonProperty("name")
        private String mName;
        @JsonProperty("avatar")
        private String mAvatar;
        @JsonProperty("gender")
        private int mGender;
        @JsonProperty("role")
        private int mRole;
        /** Whether the user set their (anonymous) name themselves. */
        @JsonProperty("name_set")
        private boolean mNameSet;

        @Override
        public String getId() {
            return mId;
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        public String getAvatar() {
            return mAvatar;
        }

        @JsonIgnore
        @Override
        public ChatRoomUserGender getGender() {
            return ChatRoomUserGender.getGender(mGender);
        }

        @JsonIgnore
        @Override
        public ChatRoomMemberRole getRole() {
            return ChatRoomMemberRole.getRole(mRole);
        }

        public void setRole(ChatRoomMemberRole role) {
            mRole = role.getValue();
        }

        public boolean isNameSet() {
            return mNameSet;
        }
    }
}
