package com.nd.hy.android.problem.patterns.view.quiz;

import android.content.Context;
import android.view.View;

import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;

/**
 * A part of a quiz's page (the quiz body, a divider, a button under it) that a quiz view factory
 * hands the problem page.
 */
public interface QuizView {

    View onCreateView(Context context, ProblemContext problemContext, ProblemDataConfig problemDataConfig,
                      int quizPosition, int subQuizPosition);
}
