/*
 * Contract a quiz page uses for every player type: build the view for a position, show the analyse
 * result, and release on destroy. The nested Factory builds an adapter for a QuizPlayerType.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.base;

import android.content.Context;
import android.view.View;

import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * ExpPlayer 适配器
 */
public interface QuizPlayerAdapter {

    View getQuizView(int pos);

    void showAnalyseResult();

    void onDestroy();

    public static abstract class Factory {
        /**
         * A null return means this factory does not handle the type; QuizPlayerAdapterManager then
         * goes on to the next cached factory.
         */
        public abstract QuizPlayerAdapter buildAdapter(QuizPlayerType quizPlayerType, Context context, ProblemContext problemContext, ExpCoreConfig expCoreConfig);
    }

}
