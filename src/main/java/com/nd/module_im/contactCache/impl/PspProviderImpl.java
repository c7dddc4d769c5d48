/*
 * Resolves a public-account contact by id for the contact cache. It tries the local cache first,
 * then falls back to looking up an agent user and fetching that account's details from the
 * network, and it throws instead of returning null.
 */
package com.nd.module_im.contactCache.impl;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.agent.AgentUser;
import com.nd.android.coresdk.agent.AgentUserManager;
import com.nd.im.contactscache.IContactProvider;
import com.nd.im.contactscache.exception.ContactProviderException;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.psp.PspCacheManager;

public class PspProviderImpl implements IContactProvider<OfficialAccountDetail> {

    public PspProviderImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    @Override
    public OfficialAccountDetail getContact(String id) throws ContactProviderException {

        // The id string is turned into a long for the cache lookup by uri.
        OfficialAccountDetail pspDetail = PspCacheManager.getInstance().getByUri(StringUtils.getLong(id));
        if (pspDetail == null) {
            // On a cache miss, the id is resolved to an agent user synchronously; if there is no
            // agent user, nothing is fetched and the method throws below.
            AgentUser agentUser = AgentUserManager.getAgentUserSync(id);
            if (agentUser != null) {
                try {
                    // Any exception in this block, such as a non-numeric agent id or a failed
                    // fetch, is printed and swallowed. pspDetail keeps whatever was assigned
                    // before the failure.
                    pspDetail = OfficialAccountWrapper.getPspInfoFromNet(Long.parseLong(agentUser.getAgentuser()));
                    // Only accounts whose type equals "ENT", ignoring case, are saved locally;
                    // other types are returned but not stored.
                    if ("ENT".equalsIgnoreCase(pspDetail.getType())) {
                        OfficialAccountWrapper.savePspInfo(pspDetail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Throwing here is what keeps the @NonNull promise when both the cache and the network
        // come up empty.
        if (pspDetail == null) {
            throw new ContactProviderException("get psp is null");
        } else {
            return pspDetail;
        }
    }
}
