/*
 * Chooses the exam video player's control-bar layout: the large bar in full screen and the compact
 * quiz bar otherwise. The bar stays visible whenever the mode changes.
 */
package com.nd.hy.android.ele.exam.media.view.indicator;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;

public class ExamCtrlBarIndicator extends AbsIndicator {

    @Override
    public int genLayoutId(Plugin plugin) {
        return plugin.getPluginContext().isFullScreen() ? R.layout.plt_vd_ctrl_bar_large : R.layout.ele_exam_quiz_video_ctrl;
    }

    @Override
	protected boolean getVisibleOnModeChanged(Plugin plugin) {
		return true;
	}
}
