package com.nd.sdp.userinfoview.sdk.internal.util;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

/**
 * The server address of a component: its "host" property in the configuration.
 */
public final class HostUtil {
    private static final HostUtil INSTANCE = new HostUtil();

    private HostUtil() {
    }

    public static HostUtil instance() {
        return INSTANCE;
    }

    public String getHost(String componentId) {
        IConfigBean bean = AppFactory.instance().getConfigManager().getServiceBean(componentId);
        return bean == null ? "" : bean.getProperty("host", "");
    }
}
