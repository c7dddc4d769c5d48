package com.nd.android.coresdk.contact.impl;

/** The contact of one fixed uri: the friend agent (friend requests and their answers). */
public class ContactType_FriendAgent extends ContactType_Agent {
    @Override
    public int getType() {
        return 5;
    }

    @Override
    public String getDesc() {
        return "FRIEND_AGENT";
    }
}
