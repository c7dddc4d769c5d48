package com.nd.android.coresdk.contact.impl;

/** The contact of one fixed uri: the group agent (group invitations and notices). */
public class ContactType_GroupAgent extends ContactType_Agent {
    @Override
    public int getType() {
        return 6;
    }

    @Override
    public String getDesc() {
        return "GROUP_AGENT";
    }
}
