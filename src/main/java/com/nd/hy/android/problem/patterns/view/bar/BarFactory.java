package com.nd.hy.android.problem.patterns.view.bar;

import android.support.v4.app.Fragment;

import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * Makes the bar above a problem page's quizzes (its title bar); the page is the bar's
 * NotifyListener.
 */
public interface BarFactory {

    Fragment createHeaderBar(ProblemContext problemContext);
}
