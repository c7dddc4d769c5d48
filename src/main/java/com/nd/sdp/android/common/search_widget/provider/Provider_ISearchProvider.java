/*
 * Supplies the search-provider implementation classes to the service-loading mechanism through
 * IServiceProvider. Callers of provide() receive classes, not instances, so creating the providers
 * is left to them. @Keep stops shrinking tools from removing or renaming this class, which matters
 * because the class itself is looked up as a service provider.
 */
package com.nd.sdp.android.common.search_widget.provider;

import android.support.annotation.Keep;

import com.nd.module_im.search_v2.search_widget_provider.provider.AgentNotificationProvider;
import com.nd.module_im.search_v2.search_widget_provider.provider.AgentProvider;
import com.nd.module_im.search_v2.search_widget_provider.provider.EntPspProvider;
import com.nd.module_im.search_v2.search_widget_provider.provider.GroupProvider;
import com.nd.module_im.search_v2.search_widget_provider.provider.HisMsgProvider;
import com.nd.module_im.search_v2.search_widget_provider.provider.OrgNodeProvider;
import com.nd.module_im.search_v2.search_widget_provider.provider.PersonProvider;
import com.nd.module_im.search_v2.search_widget_provider.provider.PspProvider;
import com.nd.module_im.search_v2.search_widget_provider.provider.RecentPersonProvider;
import com.nd.module_im.search_v2.search_widget_provider.provider.SubPspProvider;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

/**
 * IServiceProvider
 */
@Keep
public final class Provider_ISearchProvider implements IServiceProvider<ISearchProvider> {

    public Provider_ISearchProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns ten provider classes in exactly this order. Arrays.asList gives a fixed-size list,
     * so callers cannot add or remove entries through it; registering another provider means
     * listing its class here.
     */
    @Override
    public Collection<Class<? extends ISearchProvider>> provide() {
        return Arrays.asList(
                AgentNotificationProvider.class,
                OrgNodeProvider.class,
                PspProvider.class,
                HisMsgProvider.class,
                SubPspProvider.class,
                EntPspProvider.class,
                PersonProvider.class,
                AgentProvider.class,
                RecentPersonProvider.class,
                GroupProvider.class
        );
    }
}
