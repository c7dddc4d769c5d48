/*
 * Presenter for response-mode quizzes. On submit it does one of three things: it moves on, warns
 * that the quiz is unanswered, or runs a two-step remote call. The remote call saves this answer
 * and then fetches the analysed question and answer. Both calls run on the io scheduler, and their
 * results come back on the main thread to drive the view callbacks. The callbacks differ by view:
 * the brush fragment shows its analysis, while the normal fragment ignores every callback.
 */
package com.nd.ele.android.measure.problem.qti.vp.body.response;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiAnswerAnalyseManager;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiAnswerRestoreManager;
import com.nd.ele.android.measure.problem.qti.vp.body.base.BaseBodyPresenter;
import com.nd.ele.android.measure.problem.qti.vp.body.base.BodyContract;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.ele.exam.data.exception.InternalServerException;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ResponseBodyPresenter extends BaseBodyPresenter {

    public ResponseBodyPresenter(ProblemContext problemContext, int position,
                                 BodyContract.View view, MeasureProblemConfig config) {
        super(problemContext, position, view, config);
    }

    @Override
    public void handleSubmitClick() {

        // The checks run in order. Unsupported quiz types go straight to the next quiz without a
        // completion check, supported but incomplete answers get the undo dialog, and only
        // complete answers are submitted.
        if (!isSupportQuizType()) {
            mView.nextQuiz();
        } else if (!isDone()) {
            mView.showUndoDialog();
        } else {
            submitUserAnswer();
        }
    }

    /**
     * 答题是否完成
     *
     * @return 答题是否完成
     */
    @Override
    public boolean isDone() {
        // A missing answer counts as not done.
        Answer userAnswer = mProblemContext.getUserAnswer(mPosition);
        return userAnswer != null && userAnswer.isDone();
    }

    @Override
    public void addWrongQuiz() {

    }

    private void submitUserAnswer() {
        // The indicator is cleared below on the null-answer and error paths. The success path
        // hands off to showResponseResult and nextQuiz instead.
        mView.setSubmitAnswerLoadingIndicator(true);
        Subscription subscription = QtiAnswerRestoreManager
                .saveSingleAnswerToRemote(mProblemContext, mMeasureProblemConfig, mPosition)
                .flatMap(new Func1<Boolean, Observable<Answer>>() {
                    @Override
                    public Observable<Answer> call(Boolean aBoolean) {
                        return QtiAnswerAnalyseManager.getSingleQuestionAndAnswer(mProblemContext, mMeasureProblemConfig, mPosition);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Answer>() {
                    @Override
                    public void call(Answer userAnswer) {
                        // A null fetched answer is treated as a failed submission: the indicator
                        // is stopped and a failure toast is shown.
                        if (userAnswer == null) {
                            mView.setSubmitAnswerLoadingIndicator(false);
                            mView.showToast(AppContextUtil.getString(R.string.hyee_sumit_user_answer_fail));
                        } else {
                            mView.showResponseResult();
                            mView.nextQuiz();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.setSubmitAnswerLoadingIndicator(false);
                        // Only the exam-join timeout server code posts EXAM_TIME_OUT and returns
                        // without a toast. Any other code, a null code, or any other exception
                        // falls through to a toast with the throwable's message.
                        if (throwable instanceof InternalServerException) {
                            InternalServerException se = (InternalServerException) throwable;
                            String code = se.getCode();
                            if (code != null) {
                                switch (code) {
                                    case "WAF/AUXO_EXAM_NEEDJOINING_TIMEOUT":
                                        EventBus.postEvent("ele.measure.problem.EXAM_TIME_OUT");
                                        return;
                                    default:
                                        break;
                                }
                            }
                        }
                        mView.showToast(throwable.getMessage());
                    }
                });

        // The subscription is kept in the base presenter's mSubscriptions collection.
        mSubscriptions.add(subscription);
    }
}
