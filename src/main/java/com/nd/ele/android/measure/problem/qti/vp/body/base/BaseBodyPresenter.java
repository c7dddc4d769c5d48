package com.nd.ele.android.measure.problem.qti.vp.body.base;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import rx.subscriptions.CompositeSubscription;

/**
 * The presenter of a QTI quiz's body: the quiz at its position, its subscriptions and the
 * checks its view asks.
 */
public abstract class BaseBodyPresenter implements BodyContract.Presenter {

    protected final ProblemContext mProblemContext;
    protected final int mPosition;
    protected final BodyContract.View mView;
    protected final MeasureProblemConfig mMeasureProblemConfig;
    protected final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public BaseBodyPresenter(ProblemContext problemContext, int position, BodyContract.View view,
                             MeasureProblemConfig measureProblemConfig) {
        mProblemContext = problemContext;
        mPosition = position;
        mView = view;
        mMeasureProblemConfig = measureProblemConfig;
    }

    @Override
    public void start() {
    }

    @Override
    public void unSubscribe() {
        mSubscriptions.clear();
    }

    /** An analysed quiz has nothing to hand in. */
    @Override
    public void handleSubmitClick() {
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public boolean isLastQuiz() {
        return mPosition >= mProblemContext.getQuizTotalCount() - 1;
    }

    /** Whether the QTI player said it answers the quiz's type (JsNotifyService.onLoadQuizFinish). */
    protected boolean isSupportQuizType() {
        Quiz quiz = mProblemContext.getQuiz(mPosition);
        return quiz != null && Boolean.TRUE.equals(quiz.getSerialExpand("IS_SUPPORT_QUIZ_TYPE"));
    }
}
