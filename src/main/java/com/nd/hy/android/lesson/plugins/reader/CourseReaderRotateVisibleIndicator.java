/*
 * Decides visibility on a mode change: any ReaderPlugin is shown exactly when it is not full
 * screen, and other plugins use the base indicator's rule.
 */
package com.nd.hy.android.lesson.plugins.reader;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.sdp.ele.android.reader.core.indicator.RotateVisibleIndicator;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;

public class CourseReaderRotateVisibleIndicator extends RotateVisibleIndicator{

    @Override
    public boolean getVisibleOnModeChanged(Plugin plugin) {
        if (plugin instanceof ReaderPlugin) { // 显示 or 隐藏
            return !((ReaderPlugin) plugin).isFullScreen();
        }
        return super.getVisibleOnModeChanged(plugin);
    }
}
