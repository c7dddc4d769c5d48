/*
 * Supplies the reader's title bar: it stays visible on every mode change, and it picks a compact
 * layout when the app's height and the window's height differ by more than a third.
 */
package com.nd.sdp.ele.android.reader.core.indicator;

import android.graphics.Point;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;

/**
 * 标题栏插件指示器
 *
 */
public class TitleBarIndicator extends AbsIndicator {

    @Override
    protected boolean getVisibleOnModeChanged(Plugin plugin) {
        return true;
    }

    @Override
    public int genLayoutId(Plugin plugin) {
        Point point = getWindowSize(plugin);

        int height = plugin.getAppHeight();

        // For example, with a 1920 px window and a 1000 px app, 920 exceeds 640, so the mini
        // layout is used.
        if (Math.abs(height - point.y) > point.y / 3) {
            return R.layout.hy_rd_title_bar_mini;
        }

        return R.layout.hy_rd_title_bar;
    }


}
