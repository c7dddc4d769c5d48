/*
 * Passes network type changes on to the mobile-network handling of VideoNetworkMobilePlugin only
 * while the player is in full screen. Outside full screen, each change is ignored and nothing from
 * the parent handler runs.
 */
package com.nd.hy.android.lesson.plugins.video;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.plugins.network.VideoNetworkMobilePlugin;
import com.nd.sdp.ele.android.video.plugins.network.core.NetworkType;

public class CourseVideoNetworkMobilePlugin extends VideoNetworkMobilePlugin {

    public CourseVideoNetworkMobilePlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onChange(NetworkType networkType) {
        if (isFullScreen()) {
            super.onChange(networkType);
        }
    }

}
