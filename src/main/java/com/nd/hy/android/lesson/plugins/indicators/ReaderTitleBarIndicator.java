/*
 * Picks the reader title bar layout by comparing the window height with the app height, and stays
 * visible after every mode change.
 */
package com.nd.hy.android.lesson.plugins.indicators;

import android.graphics.Point;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;

public class ReaderTitleBarIndicator extends AbsIndicator {

	@Override
	protected boolean getVisibleOnModeChanged(Plugin plugin) {
		return true;
	}

	@Override
	public int genLayoutId(Plugin plugin) {
		Point point = getWindowSize(plugin);
		int contextHeight = plugin.getAppHeight();
		// For example, window 1800 and app 1000 give a gap of 800, which exceeds 600 (a third of
		// the window height), so the mini layout is chosen.
		return Math.abs(contextHeight - point.y) > point.y / 3 ? R.layout.e_lesson_rd_title_bar_mini : R.layout.e_lesson_rd_title_bar;
	}
}
