package com.nd.ele.android.measure.problem.video.view.bar;

import android.support.v4.app.Fragment;

import com.nd.ele.android.measure.problem.video.view.bar.title.VideoResponseTitleBarExtra;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.view.bar.BarFactory;

/**
 * The video quiz's bars: its title bar.
 */
public class VideoBarFactory implements BarFactory {

    @Override
    public Fragment createHeaderBar(ProblemContext problemContext) {
        VideoResponseTitleBarExtra titleBar = new VideoResponseTitleBarExtra();
        titleBar.setProblemContext(problemContext);
        return titleBar;
    }
}
