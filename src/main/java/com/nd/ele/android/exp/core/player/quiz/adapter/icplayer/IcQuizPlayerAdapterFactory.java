/*
 * Creates the cloze quiz adapter when asked for QuizPlayerType.IC and returns null for any other
 * type. The returned adapter receives the context, problem context and config unchanged.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.icplayer;

import android.content.Context;

import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerAdapter;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 挖空题型适配器工厂
 */
public class IcQuizPlayerAdapterFactory extends QuizPlayerAdapter.Factory {

    public IcQuizPlayerAdapterFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public QuizPlayerAdapter buildAdapter(QuizPlayerType type, Context context, ProblemContext problemContext, ExpCoreConfig expOptions) {
        // A null result means this factory does not handle the requested type.
        return QuizPlayerType.IC != type ? null
                : new IcQuizPlayerAdapter(context, problemContext, expOptions);
    }
}
