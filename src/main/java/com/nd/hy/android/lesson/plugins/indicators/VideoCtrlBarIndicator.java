/*
 * Supplies the video control bar layout, using the large variant in full-screen and the regular
 * one otherwise, and stays visible after every mode change.
 */
package com.nd.hy.android.lesson.plugins.indicators;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;

public class VideoCtrlBarIndicator extends AbsIndicator{

	@Override
	public int genLayoutId(Plugin plugin) {
		return plugin.getPluginContext().isFullScreen() ? R.layout.e_lesson_video_ctrl_bar_large : R.layout.e_lesson_video_ctrl_bar;
	}

	@Override
	protected boolean getVisibleOnModeChanged(Plugin plugin) {
		return true;
	}
}
