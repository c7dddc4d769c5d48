package com.nd.hy.android.plugin.frame.core;

import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The started plugin applications of the process, by app id.
 */
public final class PluginServices {

    private static final PluginServices INSTANCE = new PluginServices();

    private final Map<String, PluginApplication> mApplications = new HashMap<>();

    private PluginServices() {
    }

    public static PluginServices getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T extends IPluginApplication> PluginApplication<T> getPluginApplication(String appId) {
        return mApplications.get(appId);
    }

    public void register(String appId, PluginApplication application) {
        mApplications.put(appId, application);
    }

    public void unregister(String appId, PluginApplication application) {
        if (mApplications.get(appId) == application) {
            mApplications.remove(appId);
        }
    }
}
