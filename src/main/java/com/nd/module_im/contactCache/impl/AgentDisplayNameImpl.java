/*
 * Takes an agent user's display name from its cache name, giving null for a null user.
 */
package com.nd.module_im.contactCache.impl;

import com.nd.android.coresdk.agent.AgentUser;
import com.nd.im.contactscache.IContactDisplayName;

public class AgentDisplayNameImpl implements IContactDisplayName<AgentUser> {

    @Override
    public CharSequence getDisplayName(AgentUser item) {
        return item == null ? null : item.getCachename();
    }
}
