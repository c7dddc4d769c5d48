package com.nd.ele.android.exp.core.player.quiz.adapter.qti;

import android.content.Context;

import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerAdapter;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * Makes the player adapter of showing a QTI question, without answering.
 */
public class QtiPreviewQuizPlayerAdapterFactory extends QuizPlayerAdapter.Factory {

    @Override
    public QuizPlayerAdapter buildAdapter(QuizPlayerType type, Context context, ProblemContext problemContext, ExpCoreConfig expOptions) {
        return QuizPlayerType.QTI != type ? null
                : new QtiPreviewQuizPlayerAdapter(context, problemContext, expOptions);
    }
}
