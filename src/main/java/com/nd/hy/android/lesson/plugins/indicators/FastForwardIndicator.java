/*
 * Indicator that is shown after a mode change only in full-screen, and reports itself as always
 * visible when needed.
 */
package com.nd.hy.android.lesson.plugins.indicators;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;

public class FastForwardIndicator extends AbsIndicator {

	@Override
	protected boolean getVisibleOnModeChanged(Plugin plugin) {
		return plugin.getPluginContext().isFullScreen();
	}

	@Override
	public boolean isVisibleAlwaysIfNeed() {
		return true;
	}
}
