/*
 * Drives one quiz page at a fixed position in a ProblemContext. On start it asks the view to load
 * a player if the quiz is ready, and otherwise asks over the EventBus for the quiz to be prepared.
 * On a submit click it picks one path from the quiz type, the config and the problem type: it
 * advances without uploading, shows an undo dialog, judges the answer locally, or uploads it
 * through ExpAnswerSubmitManager. After a successful upload it posts a QuestionMarkInfo, then
 * posts either the next-quiz event or, on the last quiz, the manual paper-submit event. All Rx
 * work sits in one CompositeSubscription, which unSubscribe clears.
 */
package com.nd.ele.android.exp.core.player.quiz;

import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerSubmitManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.data.manager.ExpResourceManager;
import com.nd.ele.android.exp.core.data.model.QuestionMarkInfo;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.PaperPlayerHelper;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;
import com.nd.ele.android.exp.core.provider.ExpPlayerEventProvider;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.model.UserQuestionMark;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.Serializable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

class QuizPlayerPresenter implements QuizPlayerContract.Presenter {

    private final BaseSchedulerProvider mSchedulerProvider;
    private final ExpCoreConfig mExpCoreConfig;
    private final QuizPlayerContract.View mView;

    /**
     * Holds every Rx subscription started here, so that unSubscribe can cancel them all together.
     */
    private CompositeSubscription mSubscriptions;

    /**
     * Reset before each upload and set once the upload emits. The error handler uses it to tell an
     * upload failure from a later mark-fetch failure and pick the matching toast.
     */
    private boolean mIsSubmitSuccess;

    private final ProblemContext mProblemContext;
    /**
     * Index of this page's quiz in mProblemContext. Every answer lookup, quiz lookup and last-page
     * check uses it, and it is sent as the payload of each posted event.
     */
    private final int mQuizPosition;

    QuizPlayerPresenter(QuizPlayerContract.View view, ExpCoreConfig expCoreConfig,
                        BaseSchedulerProvider schedulerProvider, ProblemContext problemContext,
                        int quizPosition) {
        mView = view;
        mExpCoreConfig = expCoreConfig;
        mSchedulerProvider = schedulerProvider;
        mProblemContext = problemContext;
        mQuizPosition = quizPosition;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        remoteQuizData();
    }

    @Override
    public void unSubscribe() {
        if (null != mSubscriptions) {
            // clear() unsubscribes and removes the held subscriptions but keeps the composite
            // usable, so a later start or submit can add to it again.
            mSubscriptions.clear();
        }
    }

    @Override
    public void handleSubmitClick() {
        // Checks run in order and the first match wins. An unsupported quiz type skips the upload
        // and just advances. An undone answer is blocked by a dialog when the config forbids
        // submitting it. A single-response analyse question is shown its result locally.
        // Everything else is uploaded.
        if (!isSupportQuizType()) {
            nextQuizOrSubmitPaper();
        }else if (mExpCoreConfig.isNotAllowSubmitUndoQuiz() && !isDone()) {
            mView.showUndoDialog();
        }else if (mProblemContext.getProblemType() == ProblemType.SINGLE_RESPONSE_ANALYSE) {
            mView.showResponseResult();
            // With auto-next on, a right answer moves straight on. A wrong answer stays on this
            // page so the shown result can be read.
            if (mExpCoreConfig.isBlankRightResultAndAutoNext() && isRight()) {
                nextQuiz();
            }
        } else {
            submitUserAnswer();
        }
    }

    @Override
    public boolean isRight() {
        Answer answer = mProblemContext.getUserAnswer(mQuizPosition);
        // A null answer, meaning nothing is recorded at this position, counts as not right.
        return answer != null && answer.isRight();
    }

    /**
     * Submits the answer for this position; for BARRIER it then fetches the mark, and in
     * every success case it posts a QuestionMarkInfo and moves on.
     */
    private void submitUserAnswer() {
        // The indicator is switched off only in the error handler or in nextQuizOrSubmitPaper on
        // the last quiz. For other quizzes it stays on while the next-quiz event moves the user
        // away.
        mView.setSubmitAnswerLoadingIndicator(true);
        mIsSubmitSuccess = false;
        Subscription subscription =
                ExpAnswerSubmitManager.submitAnswerInPosition(mProblemContext, mExpCoreConfig, mQuizPosition)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .flatMap(new Func1<UserAnswerInfo, Observable<UserQuestionMark>>() {
                    @Override
                    public Observable<UserQuestionMark> call(UserAnswerInfo userAnswerInfo) {
                        // Reaching flatMap means the upload emitted, so any error from here on
                        // comes from the mark request.
                        mIsSubmitSuccess = true;
                        // Only BARRIER problems fetch a mark. A null upload result, or any other
                        // problem type, falls through to emit null.
                        if (userAnswerInfo != null && mProblemContext.getProblemType() == ProblemType.BARRIER) {
                            String questionId = ExpPaperManager.findQuizIdByIndex(mQuizPosition);
                            // The mark is requested for the answer's update time, converted to a
                            // long, together with the session and the quiz id at this index.
                            long userLastAnswerTime = TimeUtils.formatLong(userAnswerInfo.getUpdateTime());
                            return ExpDataLayerHelper.INSTANCE.getMarkService().getUserQuestionMark(
                                    mExpCoreConfig.getSessionId(), questionId, userLastAnswerTime);
                        }
                        // Emitting null sends both cases down the same subscriber path, where a
                        // QuestionMarkInfo holding only the position is built.
                        return Observable.just(null);
                    }
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserQuestionMark>() {
                    @Override
                    public void call(UserQuestionMark userQuestionMark) {
                        QuestionMarkInfo questionMarkInfo;
                        if (userQuestionMark != null) {
                            questionMarkInfo = new QuestionMarkInfo(userQuestionMark.getScore(), userQuestionMark.getStatus(),
                                    mQuizPosition);
                        } else {
                            questionMarkInfo = new QuestionMarkInfo(mQuizPosition);
                        }
                        // The mark is posted before advancing, so receivers see it for the quiz
                        // being left.
                        ExpPlayerEventProvider.postQuestionMark(questionMarkInfo);

                        nextQuizOrSubmitPaper();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the user stays on this quiz, because nothing advances. Only
                        // the indicator is cleared and a toast is shown.
                        mView.setSubmitAnswerLoadingIndicator(false);
                        mView.showToast(
                                AppContextUtil
                                        .getString(mIsSubmitSuccess ?
                                                com.nd.app.factory.tbdx.R.string.ele_exp_core_mark_user_answer_fail :
                                                com.nd.app.factory.tbdx.R.string.ele_exp_core_submit_user_answer_fail
                                        )
                        );
                    }
                });

        // Registered here so that unSubscribe also cancels an upload or mark fetch still in
        // flight.
        mSubscriptions.add(subscription);
    }

    private void nextQuizOrSubmitPaper() {
        // On the last quiz nothing remains to move to, so the indicator is cleared and the
        // paper-submit event is posted instead.
        if (isLastQuiz()) {
            mView.setSubmitAnswerLoadingIndicator(false);
            EventBus.postEvent("ele.exp.core.ON_MANUAL_SUBMIT_PAPER");
        } else {
            nextQuiz();
        }
    }

    private void nextQuiz() {
        // Carries the current position, so the receiver works out which quiz follows.
        EventBus.postEvent("ele.exp.core.ON_NEXT_QUIZ", mQuizPosition);
    }

    @Override
    public boolean isDone() {
        Answer userAnswer = mProblemContext.getUserAnswer(mQuizPosition);
        // Null is treated as not done. The undo-dialog check in handleSubmitClick reads this
        // result.
        return userAnswer != null && userAnswer.isDone();
    }

    @Override
    public boolean isLastQuiz() {
        return PaperPlayerHelper.isLastPager(mProblemContext, mQuizPosition);
    }

    @Override
    public boolean isSupportQuizType() {
        // Reads a Boolean flag stored under "IS_SUPPORT_QUIZ_TYPE" in the quiz's serial expand
        // data. A missing quiz, a missing key or a non-Boolean value all give false, which makes
        // handleSubmitClick skip the upload.
        Quiz quiz = mProblemContext.getQuiz(mQuizPosition);
        boolean isSupport = false;
        if(quiz != null) {
            Serializable serializable = quiz.getSerialExpand("IS_SUPPORT_QUIZ_TYPE");
            if (serializable != null && serializable instanceof Boolean) {
                isSupport = (boolean)serializable;
            }
        }
        return isSupport;
    }

    private void remoteQuizData() {
        // The loading indicator is turned on here and is not turned off in either branch below.
        mView.setLoadingIndicator(true);
        if (mProblemContext.isQuizReady(mQuizPosition)) {
            QuizPlayerType quizPlayerType = ExpResourceManager.getQuizPlayerType(mProblemContext, mQuizPosition);
            mView.loadQuizPlayer(quizPlayerType);
        } else {
            // Nothing is loaded yet in this branch; only the position is sent so the quiz can be
            // prepared elsewhere.
            EventBus.postEvent("ele.exp.core.ON_PREPARE_QUIZ", mQuizPosition);
        }

    }

}
