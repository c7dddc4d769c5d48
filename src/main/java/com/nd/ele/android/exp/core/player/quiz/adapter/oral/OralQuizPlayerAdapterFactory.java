/*
 * Builds an OralQuizPlayerAdapter for the quiz player when asked for the ORAL type and returns
 * null for every other type.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.oral;

import android.content.Context;

import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerAdapter;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

public class OralQuizPlayerAdapterFactory extends QuizPlayerAdapter.Factory {

    @Override
    public QuizPlayerAdapter buildAdapter(QuizPlayerType type, Context context,
        ProblemContext problemContext, ExpCoreConfig coreConfig) {
        if (type == QuizPlayerType.ORAL) {
            return new OralQuizPlayerAdapter(context, problemContext, coreConfig);
        }
        return null;
    }
}
