package com.nd.pbl.pblcomponent.sdk.dao.base;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

/**
 * The hosts of the life component's servers: a host set in the component's service entry
 * (G_app_service, com.nd.pbl.pblcomponent) wins over the built-in one.
 */
public final class PblEnv {
    static final String COMPONENT_ID = "com.nd.pbl.pblcomponent";
    private static volatile PblEnv sInstance;

    private PblEnv() {
    }

    public static PblEnv getInstance() {
        if (sInstance == null) {
            synchronized (PblEnv.class) {
                if (sInstance == null) {
                    sInstance = new PblEnv();
                }
            }
        }
        return sInstance;
    }

    public static String host(String key, String def) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        IConfigBean bean = configManager == null ? null : configManager.getServiceBean(COMPONENT_ID);
        return bean == null ? def : bean.getProperty(key, def);
    }

    /** User data: profile fields, settings, badges, the mascot. */
    public String getUserHost() {
        return host("userHost", "https://pbl4user.example");
    }

    public String getGuardHost() {
        return host("guardHost", "https://pbl4guard.example");
    }

    public String getTaskHost() {
        return host("taskHost", "https://pbl4task.example");
    }

    public String getSignHost() {
        return host("signHost", "https://pbl4sign.example");
    }

    public String getLevelHost() {
        return host("levelHost", "https://pbl4level.example");
    }

    /** The "me" page's card, functions and dynamics. */
    public String getPersonalHost() {
        return host("pblHost", "https://pbl4personal.example");
    }

    /** The component's web pages (flower center). */
    public String getH5Host() {
        return host("h5Host", "https://pbl4h5.example");
    }
}
