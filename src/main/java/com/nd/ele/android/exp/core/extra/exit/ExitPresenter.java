/*
 * Saves the paper's pending answers before exiting, then tells the view to exit. start leads to
 * saveAnswer, which exits at once when nothing is pending. If a submission is already running on
 * the shared AnswerController, it waits through a SubmitListener; otherwise it calls submitAnswer.
 * submitAnswer runs the controller's exit submission on the io scheduler and reports on the ui
 * scheduler, marking the controller with startSubmit before and forbidSubmit after. unSubscribe,
 * called by the view on detach, cancels the running subscription and voids the pending listener.
 */
package com.nd.ele.android.exp.core.extra.exit;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerSubmitManager;
import com.nd.ele.android.exp.core.data.state.ExpStateController;
import com.nd.ele.android.exp.core.data.state.answer.controller.AnswerController;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.UserAnswerBody;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 退出试卷的Presenter
 */

class ExitPresenter implements ExitContract.Presenter {

    private static final String TAG = "ExitPresenter";

    private final ExitContract.View mView;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final ProblemContext mProblemContext;
    private final ExpCoreConfig mExpCoreConfig;
    /**
     * Holds the save subscription so unSubscribe can cancel it.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * The listener currently expected to act; onFinish of any other instance returns at once.
     */
    private AnswerController.SubmitListener mSubmitListener;

    ExitPresenter(ExitContract.View view, BaseSchedulerProvider schedulerProvider, ProblemContext problemContext, ExpCoreConfig expCoreConfig) {
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mProblemContext = problemContext;
        mExpCoreConfig = expCoreConfig;

        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        saveAnswer();
    }

    /**
     * 保存答案
     */
    private void saveAnswer() {
        //获取需要提交的答案列表
        List<UserAnswerBody> needSubmittedAnswerInfoList = ExpAnswerSubmitManager.getNeedSubmittedAnswerInfoList(mProblemContext);
        // A null or empty list means nothing to save, so the view exits without showing the
        // loading panel.
        if (needSubmittedAnswerInfoList == null || needSubmittedAnswerInfoList.isEmpty()) {
            mView.onExit();
        } else {
            mView.setLoadingIndicator(true);
            mView.setLoadingContent(R.string.ele_exp_core_loading_save_answer);

            // Another submission is already running on the shared controller, so this waits for it
            // to finish and then checks again what is left.
            if (ExpStateController.getInstance().getAnswerController().isSubmitting()) {
                ExpLog.d(TAG, "Answer is submitting, waiting...");
                mSubmitListener = new AnswerController.SubmitListener() {
                    @Override
                    public void onFinish() {
                        // A listener left by a detached dialog does nothing.
                        if (mSubmitListener != this) {
                            return;
                        }
                        // The list is read again because the submission that just ended may have
                        // sent some or all of these answers.
                        List<UserAnswerBody> needSubmittedAnswerInfoList = ExpAnswerSubmitManager.getNeedSubmittedAnswerInfoList(mProblemContext);
                        if (needSubmittedAnswerInfoList != null && !needSubmittedAnswerInfoList.isEmpty()) {
                            submitAnswer(needSubmittedAnswerInfoList);
                        } else {
                            mView.onExit();
                        }
                    }
                };
                // A later saveAnswer replaces mSubmitListener, so an earlier instance that still
                // fires returns at once.
                ExpStateController.getInstance().getAnswerController().setSubmitListener(mSubmitListener);
            } else {
                submitAnswer(needSubmittedAnswerInfoList);
            }
        }
    }

    private void submitAnswer(List<UserAnswerBody> needSubmittedAnswerInfoList) {
        //提交答案
        Observable<List<UserAnswerInfo>> saveAnswerObs = ExpStateController.getInstance().getAnswerController().exitSubmit(mProblemContext, mExpCoreConfig, needSubmittedAnswerInfoList);
        // Without an observable there is nothing to wait for, so the view exits directly.
        if (saveAnswerObs == null) {
            mView.onExit();
        } else {
            ExpLog.d(TAG, "Start submit answer");
            // Paired with forbidSubmit in both callbacks below, which runs whichever way the save
            // ends.
            ExpStateController.getInstance().getAnswerController().startSubmit();

            Subscription saveAnswerSub = saveAnswerObs
                    .subscribeOn(mSchedulerProvider.io())
                    .observeOn(mSchedulerProvider.ui())
                    .subscribe(new Action1<List<UserAnswerInfo>>() {
                        @Override
                        public void call(List<UserAnswerInfo> userAnswerInfoList) {
                            ExpStateController.getInstance().getAnswerController().forbidSubmit();
                            // A null result counts as failure, and the view exits in either case.
                            if (userAnswerInfoList != null) {
                                mView.onSaveSuccess();
                            } else {
                                mView.onSaveFail();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ExpStateController.getInstance().getAnswerController().forbidSubmit();

                            mView.onSaveFail();
                        }
                    });
            mSubscriptions.add(saveAnswerSub);
        }
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            // clear cancels the held subscriptions but keeps the composite usable for a later
            // start.
            mSubscriptions.clear();
        }
        // With the field null, any listener still registered on the controller returns at once in
        // onFinish.
        mSubmitListener = null;
    }

}
