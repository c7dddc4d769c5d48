/*
 * Supplies the server base URL for requests, preferring the baseHost property from this
 * component's service configuration and falling back to a built-in default. The single instance is
 * created lazily with double-checked locking, and volatile on sInstance keeps other threads from
 * seeing a half-built object.
 */
package com.nd.pbl.startup.base;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

public final class Environment {

    private volatile static Environment sInstance;

    private String baseUrl = "http://push.beta.example";

    private Environment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Environment getInstance() {
        if (sInstance == null) {
            synchronized (Environment.class) {
                if (sInstance == null) {
                    sInstance = new Environment();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取baseUrl
     * @return baseUrl
     */
    public String getBaseUrl() {
        // Configuration is read on every call, not cached, so a changed setting applies to the
        // next request; a missing manager or bean returns the default.
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager == null) {
            return baseUrl;
        }

        IConfigBean configBean = configManager.getServiceBean(Constant.COMPONENT_NAME);
        if (configBean == null) {
            return baseUrl;
        }

        return configBean.getProperty(Constant.ENV_KEY_BASE_HOST, baseUrl);
    }
}
