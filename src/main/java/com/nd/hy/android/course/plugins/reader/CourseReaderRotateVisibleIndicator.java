/*
 * Decides plugin visibility when the reader changes mode. Any reader plugin is visible only
 * outside full screen, so reader controls hide on entering it and return on leaving it. Other
 * plugins fall back to the base indicator's rule.
 */
package com.nd.hy.android.course.plugins.reader;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.sdp.ele.android.reader.core.indicator.RotateVisibleIndicator;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;
import com.nd.sdp.imapp.fix.Hack;

public class CourseReaderRotateVisibleIndicator extends RotateVisibleIndicator {

    public CourseReaderRotateVisibleIndicator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean getVisibleOnModeChanged(Plugin plugin) {
        return plugin instanceof ReaderPlugin
                ? !((ReaderPlugin) plugin).isFullScreen()
                : super.getVisibleOnModeChanged(plugin);
    }
}
