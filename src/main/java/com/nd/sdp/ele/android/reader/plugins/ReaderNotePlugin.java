package com.nd.sdp.ele.android.reader.plugins;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * The base of the plugins that take notes on a document's pages.
 */
public class ReaderNotePlugin extends ReaderPlugin {

    public ReaderNotePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }
}
