package com.nd.social3.org.internal.utils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

/**
 * The server hosts of the org SDK, as the app's service configuration gives them.
 */
public final class HostManager {
    private static final HostManager INSTANCE = new HostManager();

    private HostManager() {
    }

    public static HostManager instance() {
        return INSTANCE;
    }

    /** The property {@code key} of the component's service entry, or null without one. */
    public String getHost(String componentId, String key) {
        IConfigBean service = AppFactory.instance().getConfigManager().getServiceBean(componentId);
        return service == null ? null : service.getProperty(key, null);
    }
}
