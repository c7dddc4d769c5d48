package com.nd.android.im.chatroom_sdk.dao.chatUser;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.im.chatroom_sdk.dao.simpleDao.SimpleDao;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;

import java.util.List;

/**
 * A request for chat room users by their IDs; the server answers them as "items".
 */
public abstract class AbstractGetUserListDao extends SimpleDao<AbstractGetUserListDao.UserList> {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserList {
        @JsonProperty("items")
        public List<User> items;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class User implements IChatUser {
        @JsonProperty("uid")
        private String mId;
        @JsonProperty("name")
        private String mName;

        @Override
        public String getId() {
            return mId;
        }

        @Override
        public String getName() {
            return mName;
        }
    }
}
