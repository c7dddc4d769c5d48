/*
 * A plugin with no behaviour of its own: it only passes its context and entry to AbsCsPlugin, so
 * it keeps every inherited default, including finishing the expander on back press.
 */
package com.nd.hy.android.lesson.core.expand.plugins;

import com.nd.hy.android.lesson.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.imapp.fix.Hack;

public class CsEntryPlugin extends AbsCsPlugin {

    public CsEntryPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
