/*
 * Builds the spoken-response adapter for QuizPlayerType.PR and returns null for any other type,
 * null included, so callers must handle a null result.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.pr;

import android.content.Context;

import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerAdapter;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

public class PrQuizPlayerAdapterFactory extends QuizPlayerAdapter.Factory {

    @Override
    public QuizPlayerAdapter buildAdapter(QuizPlayerType type, Context context, ProblemContext mProblemContext, ExpCoreConfig playerConfig) {
        if (type != QuizPlayerType.PR) {
            return null;
        }
        return new PrQuizPlayerAdapter(context, mProblemContext, playerConfig);
    }
}
