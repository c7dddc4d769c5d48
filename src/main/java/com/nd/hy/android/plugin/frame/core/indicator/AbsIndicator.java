package com.nd.hy.android.plugin.frame.core.indicator;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.nd.hy.android.plugin.frame.core.Plugin;

/**
 * Picks a plugin's layout and visibility for the current mode (normal or full screen). Named by
 * the {@code indicator} attribute of a plugin configuration entry; asked again at each mode change.
 */
public abstract class AbsIndicator {

    /**
     * The layout the plugin's view is inflated from; by default the entry's own layout.
     */
    public int genLayoutId(Plugin plugin) {
        return plugin.getLayoutId();
    }

    /**
     * Whether the plugin may be seen after a mode change.
     */
    protected abstract boolean getVisibleOnModeChanged(Plugin plugin);

    /**
     * True: a mode change also shows the plugin when {@link #getVisibleOnModeChanged} allows it;
     * false: a mode change can only hide it.
     */
    public boolean isVisibleAlwaysIfNeed() {
        return false;
    }

    /**
     * Shows or hides the plugin for the mode it is now in.
     */
    public void updateVisibility(Plugin plugin) {
        boolean visible = getVisibleOnModeChanged(plugin);
        if (!visible) {
            plugin.hide();
        } else if (isVisibleAlwaysIfNeed()) {
            plugin.show();
        }
    }

    protected Point getWindowSize(Plugin plugin) {
        WindowManager windowManager = (WindowManager) plugin.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        return point;
    }
}
