package com.nd.hy.android.problem.patterns.view.quiz;

import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.List;

/**
 * Makes the views of one quiz's page, top to bottom.
 */
public interface QuizViewFactory {

    List<QuizView> getQuizViews(ProblemContext problemContext, int quizPosition);
}
