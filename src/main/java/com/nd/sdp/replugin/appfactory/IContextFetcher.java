/*
 * Lets a caller supply how a given context is turned into its host or plugin form.
 */
package com.nd.sdp.replugin.appfactory;

import android.content.Context;

public interface IContextFetcher {
    /**
     * 将所传入的context转换为HostContext
     */
    Context fetchHost(Context context);

    /**
     * 将所传入的context转换为PluginContext
     */
    Context fetchPlugin(Context context);
}
