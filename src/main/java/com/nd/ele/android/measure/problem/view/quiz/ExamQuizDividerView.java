/*
 * Inflates a fixed divider layout placed between two quizzes; it keeps no state and handles no
 * input. getLayoutId is protected so a subclass can supply another layout, and onCreateView
 * inflates it without a parent on every call.
 */
package com.nd.ele.android.measure.problem.view.quiz;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;

/**
 * 两道答题之间的View
 */
public class ExamQuizDividerView implements QuizView {
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hyee_view_quiz_divider;
    }
    @Override
    public View onCreateView(Context ctx, ProblemContext problemContext, ProblemDataConfig problemDataConfig, int iQuizPosition, int iSubQuizPosition) {
        return LayoutInflater.from(ctx).inflate(getLayoutId(), null);
    }
}
