package com.nd.sdp.ele.android.reader.plugins.bar;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;

/**
 * The base of the reader's bottom tool bar; it shows and hides with the tool bars.
 */
public class CtrlBarPlugin extends ReaderPlugin {

    public CtrlBarPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onToolBarStateChanged(boolean isVisible) {
        super.onToolBarStateChanged(isVisible);
        if (isVisible) {
            show();
        } else {
            hide();
        }
    }
}
