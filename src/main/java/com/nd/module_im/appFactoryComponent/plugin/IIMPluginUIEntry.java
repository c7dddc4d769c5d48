package com.nd.module_im.appFactoryComponent.plugin;

import android.content.Context;

/**
 * A plug-in's entry into the IM's pages.
 */
public interface IIMPluginUIEntry {
    void clear();

    void init(Context context);
}
