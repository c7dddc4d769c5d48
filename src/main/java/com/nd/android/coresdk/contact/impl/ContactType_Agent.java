package com.nd.android.coresdk.contact.impl;

import com.nd.android.coresdk.message.IMSDKMessageUtils;

/** An agent of an application: a uri in the agents' range. */
public class ContactType_Agent extends ContactType_Person {
    @Override
    public int getType() {
        return 4;
    }

    @Override
    public String getDesc() {
        return "APP_AGENT";
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public boolean isValid(String uri) {
        return IMSDKMessageUtils.isAgentUser(uri);
    }
}
