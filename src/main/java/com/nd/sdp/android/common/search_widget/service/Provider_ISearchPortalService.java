/*
 * Registers four ISearchPortalService implementation classes with the service-loading mechanism
 * via IServiceProvider, handing over classes rather than instances.
 */
package com.nd.sdp.android.common.search_widget.service;

import android.support.annotation.Keep;

import com.nd.module_im.search_v2.search_widget_provider.portal.AgentNotificationSearchPortalService;
import com.nd.module_im.search_v2.search_widget_provider.portal.EntPspSearchPortalService;
import com.nd.module_im.search_v2.search_widget_provider.portal.RecentContactSearchPortalService;
import com.nd.module_im.search_v2.search_widget_provider.portal.SubPspSearchPortalService;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

/**
 * IServiceProvider
 */
@Keep
public final class Provider_ISearchPortalService implements IServiceProvider<ISearchPortalService> {

    public Provider_ISearchPortalService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the portal service classes in the listed order as a fixed-size list from
     * Arrays.asList, so entries cannot be added or removed through the returned collection.
     */
    @Override
    public Collection<Class<? extends ISearchPortalService>> provide() {
        return Arrays.asList(
                AgentNotificationSearchPortalService.class,
                SubPspSearchPortalService.class,
                RecentContactSearchPortalService.class,
                EntPspSearchPortalService.class
        );
    }
}
