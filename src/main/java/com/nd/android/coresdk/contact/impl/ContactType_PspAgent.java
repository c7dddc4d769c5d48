package com.nd.android.coresdk.contact.impl;

/** The contact of one fixed uri: the official accounts' agent. */
public class ContactType_PspAgent extends ContactType_Agent {
    @Override
    public int getType() {
        return 7;
    }

    @Override
    public String getDesc() {
        return "PSP_AGENT";
    }
}
