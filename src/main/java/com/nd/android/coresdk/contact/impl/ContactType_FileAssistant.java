package com.nd.android.coresdk.contact.impl;

/** The contact of one fixed uri: the file assistant (files sent between the user's own devices). */
public class ContactType_FileAssistant extends ContactType_Agent {
    @Override
    public int getType() {
        return 8;
    }

    @Override
    public String getDesc() {
        return "FILE_ASSISTANT";
    }
}
