/*
 * Fetches an agent user synchronously from AgentUserManager and turns a null result into a
 * ContactProviderException, so callers receive either a non-null user or that exception.
 */
package com.nd.module_im.contactCache.impl;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.agent.AgentUser;
import com.nd.android.coresdk.agent.AgentUserManager;
import com.nd.im.contactscache.IContactProvider;
import com.nd.im.contactscache.exception.ContactProviderException;

public class AgentProviderImpl implements IContactProvider<AgentUser> {
    @NonNull
    @Override
    public AgentUser getContact(String uid) throws ContactProviderException {
        AgentUser agentUser = AgentUserManager.getAgentUserSync(uid);
        if (agentUser == null) {
            throw new ContactProviderException("get agentUser is null");
        }
        return agentUser;
    }
}
