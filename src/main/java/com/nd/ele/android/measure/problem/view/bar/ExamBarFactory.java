package com.nd.ele.android.measure.problem.view.bar;

import android.support.v4.app.Fragment;

import com.nd.ele.android.measure.problem.view.bar.title.ExamResponseTitleBarExtra;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.view.bar.BarFactory;

/**
 * An e-learning paper's bars when answered: its title bar.
 */
public class ExamBarFactory implements BarFactory {

    @Override
    public Fragment createHeaderBar(ProblemContext problemContext) {
        ExamResponseTitleBarExtra titleBar = new ExamResponseTitleBarExtra();
        titleBar.setProblemContext(problemContext);
        return titleBar;
    }
}
