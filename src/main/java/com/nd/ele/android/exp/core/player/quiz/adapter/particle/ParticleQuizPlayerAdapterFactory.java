/*
 * Builds a particle adapter only for QuizPlayerType.PARTICLE and returns null for every other
 * type.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.particle;

import android.content.Context;

import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerAdapter;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

public class ParticleQuizPlayerAdapterFactory extends QuizPlayerAdapter.Factory {

    @Override
    public QuizPlayerAdapter buildAdapter(QuizPlayerType type, Context context, ProblemContext mProblemContext, ExpCoreConfig playerConfig) {
        // A null result means this factory does not handle the type; a null type also ends up
        // here.
        if (type != QuizPlayerType.PARTICLE) {
            return null;
        }
        return new ParticleQuizPlayerAdapter(context, mProblemContext, playerConfig);
    }
}
