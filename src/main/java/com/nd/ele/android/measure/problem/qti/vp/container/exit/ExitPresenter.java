/*
 * Saves any answers that are not yet submitted before the exit dialog closes the screen. start()
 * counts the pending answers; with none it reports success at once, otherwise it shows loading and
 * saves them remotely on the io scheduler, delivering the result on the ui scheduler. A true
 * result reports success, while false or an error reports failure. Subscriptions are collected so
 * unSubscribe can cancel a pending save.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.exit;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiAnswerRestoreManager;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 退出Presenter
 */
public class ExitPresenter implements ExitContract.Presenter {
    private final ExitContract.View mView;
    private final BaseSchedulerProvider mSchedulerProvider;
    private CompositeSubscription mSubscriptions;
    private final ProblemContext mProblemContext;
    private final MeasureProblemConfig config;

    public ExitPresenter(ExitContract.View view, BaseSchedulerProvider schedulerProvider, ProblemContext problemContext, MeasureProblemConfig measureProblemConfig) {
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mProblemContext = problemContext;
        config = measureProblemConfig;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        // The same false flag is passed here and to saveAnswerToRemote, so the count and the save
        // cover the same set of answers.
        int needSubmittedAnsweSize = QtiAnswerRestoreManager.getNeedSubmittedUserAnswerSize(mProblemContext, false);
        if (needSubmittedAnsweSize <= 0) {
            mView.onSaveSuccess();
        } else {
            saveAnswer();
        }
    }

    private void saveAnswer() {
        // The loading state goes up before subscribing, so it is visible for the whole remote
        // save.
        mView.setLoadingIndicator(true);
        mView.setLoadingContent(R.string.hyee_loading_save_answer);
        Subscription subscription = QtiAnswerRestoreManager.saveAnswerToRemote(mProblemContext, config, false)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSaveSuccess) {
                        if (isSaveSuccess) {
                            mView.onSaveSuccess();
                        } else {
                            mView.onSaveFail();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.onSaveFail();
                    }
                });
        // Kept in the composite so that unSubscribe, called from the dialog's onDetach, can cancel
        // it.
        mSubscriptions.add(subscription);
    }


    /**
     * 取消订阅
     */
    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }
}
