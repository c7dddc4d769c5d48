package com.nd.hy.android.plugin.frame.core;

import android.content.Context;

import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;

/**
 * What a plugin sees of its host: the plugin application object itself ({@link #get()}), its
 * context, its plugin manager and its full-screen state.
 */
public class PluginContext<T extends IPluginApplication> {

    private final PluginApplication<T> mPluginApplication;
    private final T mApplication;

    public PluginContext(PluginApplication<T> pluginApplication, T application) {
        mPluginApplication = pluginApplication;
        mApplication = application;
    }

    public T get() {
        return mApplication;
    }

    public PluginApplication<T> getPluginApplication() {
        return mPluginApplication;
    }

    public Context getContext() {
        return mApplication.getContext();
    }

    public String getAppId() {
        return mApplication.getAppId();
    }

    public PluginManager getPluginManager() {
        return mPluginApplication.getPluginManager();
    }

    public boolean isFullScreen() {
        return mApplication.isFullScreen();
    }
}
