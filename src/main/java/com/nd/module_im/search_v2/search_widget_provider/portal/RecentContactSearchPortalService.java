/*
 * Registers the recent-contact search portal through the service loader, listing seven provider
 * codes; among them "im_agent" and "im_group" equal the AGENT_PROVIDER and GROUP_PROVIDER
 * constants. Arrays.asList gives a fixed-size list, so callers cannot add or remove codes.
 */
package com.nd.module_im.search_v2.search_widget_provider.portal;

import android.support.annotation.Keep;

import com.nd.sdp.android.common.search_widget.service.ISearchPortalService;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.Arrays;
import java.util.List;

@Keep
@Service(ISearchPortalService.class)
public class RecentContactSearchPortalService implements ISearchPortalService {
    @Override
    public String getPortalCode() {
        return "im_recent_contact_portal";
    }

    @Override
    public List<String> getProvidersCodeList() {
        return Arrays.asList(
                "im_recent",
                "im_contact",
                "im_group",
                "im_agent",
                "im_psp",
                "im_chat",
                "im_org_node"
        );
    }
}
