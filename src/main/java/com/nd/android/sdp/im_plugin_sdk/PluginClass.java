package com.nd.android.sdp.im_plugin_sdk;

/**
 * A page that IM plug-ins work in: it keeps the values the plug-ins leave with it by key.
 */
public interface PluginClass {
    Object get(String key);

    void put(String key, Object value);
}
