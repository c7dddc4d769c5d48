package com.nd.hy.android.plugin.frame;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.plugin.frame.core.PluginManager;

/**
 * A host of plugins (a player, the course study expander): what its plugins reach through their
 * {@link com.nd.hy.android.plugin.frame.core.PluginContext}.
 */
public abstract class IPluginApplication {

    public abstract String getAppId();

    public abstract Context getContext();

    public abstract PluginManager getPluginManager();

    /**
     * The support fragment manager that holds the plugins' views.
     */
    public abstract FragmentManager getFragmentManager();

    public abstract void setFullScreen(boolean isFullScreen);

    public abstract boolean isFullScreen();

    public abstract void finish();
}
