package com.nd.sdp.ele.android.reader.core.indicator;

import android.graphics.Point;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;

/**
 * Shows a plugin while the screen stands upright and hides it when turned sideways.
 */
public class RotateVisibleIndicator extends AbsIndicator {

    @Override
    public boolean getVisibleOnModeChanged(Plugin plugin) {
        Point size = getWindowSize(plugin);
        return size.y >= size.x;
    }

    @Override
    public boolean isVisibleAlwaysIfNeed() {
        return true;
    }
}
