package com.nd.hy.android.lesson.plugins.video;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * The player's offer of the course's next resource (plugin id video_next), which the timing
 * plugin shows when a video ends; the course's player configurations do not name it.
 */
public class NextResourcePlugin extends VideoPlugin {

    public NextResourcePlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    public void startShow() {
        show();
    }
}
