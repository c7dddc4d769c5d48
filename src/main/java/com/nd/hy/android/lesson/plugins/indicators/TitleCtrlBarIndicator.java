/*
 * Supplies the title bar layout, using the full-screen variant when the plugin context is
 * full-screen and the normal one otherwise, and is visible after every mode change.
 */
package com.nd.hy.android.lesson.plugins.indicators;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;

public class TitleCtrlBarIndicator extends AbsIndicator{
	@Override
	protected boolean getVisibleOnModeChanged(Plugin plugin) {
		return true;
	}

	@Override
	public int genLayoutId(Plugin plugin) {
		return plugin.getPluginContext().isFullScreen() ? R.layout.e_lesson_plt_vd_title_bar_full_screen : R.layout.e_lesson_vd_title_bar;
	}

}
