/*
 * Submits an exam attempt for a submit view in two stages: it saves the pending answers, then
 * submits the paper, and reports success or failure back to the view. submitAnswerAndPaper goes on
 * at once, or, when the shared AnswerController reports a save already running, waits for that
 * save to finish through a listener. Answers are saved only once ExpCacheManager holds a user
 * paper answer id, which is fetched first when empty. Known server error codes reroute the flow to
 * an exit, a direct paper submission, or a lookup of the already submitted record. Every Rx chain
 * subscribes on the io scheduler, observes on the ui scheduler and is collected into one
 * CompositeSubscription that unSubscribe clears.
 */
package com.nd.ele.android.exp.core.extra.submit;

import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerObtainManager;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpLocalLogManager;
import com.nd.ele.android.exp.core.data.state.ExpStateController;
import com.nd.ele.android.exp.core.data.state.answer.controller.AnswerController;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.ele.android.exp.data.exception.ExpServerException;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.service.api.ErrorEntry;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds no answer data of its own: it reads and changes the singleton ExpStateController's
 * AnswerController and the ExpCacheManager id, so the order of its steps depends on that shared
 * state.
 */
class SubmitPresenter implements SubmitContract.Presenter {

    public static final String TAG = "SubmitPresenter";

    private final SubmitContract.View mView;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final ExpCoreConfig mExpCoreConfig;
    private final ProblemContext mProblemContext;
    /**
     * Each chain started here is added, so unSubscribe can cancel in-flight saves, submissions and
     * lookups together.
     */
    private final CompositeSubscription mSubscriptions;
    private final DataLayer mDataLayer;
    /**
     * The listener currently waiting on a running answer save; onFinish compares itself with this
     * field, so replacing or nulling the field disarms any earlier listener.
     */
    private AnswerController.SubmitListener mSubmitListener;

    SubmitPresenter(SubmitContract.View netView,
                    DataLayer dataLayer,
                    BaseSchedulerProvider schedulerProvider,
                    ProblemContext problemContext,
                    ExpCoreConfig expCoreConfig) {
        mView = netView;
        mDataLayer = dataLayer;
        mSchedulerProvider = schedulerProvider;
        mProblemContext = problemContext;
        this.mExpCoreConfig = expCoreConfig;
        mSubscriptions = new CompositeSubscription();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            // clear() unsubscribes the held chains but keeps the composite usable for later adds,
            // unlike unsubscribe().
            mSubscriptions.clear();
        }
        // After this, a listener already handed to the AnswerController no longer equals the field
        // and returns early when it finishes.
        mSubmitListener = null;
    }

    @Override
    public void submitAnswerAndPaper(boolean isAutoSubmit) {

        ConsumeUtils.iStart("core_submit_paper");

        // The analytics event depends on isAutoSubmit and is tagged with the session id.
        if (isAutoSubmit) {
            ExamPlayerAnalyticsUtil.autoCompleted(mExpCoreConfig.getSessionId());
        } else {
            ExamPlayerAnalyticsUtil.completed(mExpCoreConfig.getSessionId());
        }

        mView.setLoadingIndicator(true);
        mView.setLoadingContent(R.string.ele_exp_core_loading_save_answer);

        // An automatic submit blocks back at once, while a manual one blocks it only when
        // submitPaper starts.
        if (isAutoSubmit) {
            mView.disableBack(true);
        }

        // Instead of starting a second answer save beside a running one, a listener is registered
        // so that the flow resumes through checkSubmitAnswerAndPaper once the running save calls
        // onFinish.
        if (ExpStateController.getInstance().getAnswerController().isSubmitting()) {
            ExpLog.d(TAG, "Answer is submitting, waiting...");
            mSubmitListener = new AnswerController.SubmitListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onFinish() {
                    // A listener left by a detached dialog does nothing.
                    if (mSubmitListener != this) {
                        return;
                    }
                    checkSubmitAnswerAndPaper();
                }
            };
            ExpStateController.getInstance().getAnswerController().setSubmitListener(mSubmitListener);
        } else {
            checkSubmitAnswerAndPaper();
        }
    }

    /**
     * Picks the entry point from the cached id: an empty id goes through getUserPaperAnswerByNull,
     * which calls submitAnswer only if the id is set afterwards, otherwise straight to
     * submitAnswer.
     */
    private void checkSubmitAnswerAndPaper() {
        //如果有没获取到userPaperAnswerId则直接去获取
        if (TextUtils.isEmpty(ExpCacheManager.getInstance().getUserPaperAnswerId())) {
            getUserPaperAnswerByNull();
        } else {
            submitAnswer();
        }
    }

    private void submitAnswer() {
        // resultSubmit may return null; substituting just(null) keeps the success path, so with
        // nothing to save the flow still reaches submitPaper.
        Observable<List<UserAnswerInfo>> observable = ExpStateController.getInstance()
                .getAnswerController().resultSubmit(mProblemContext, mExpCoreConfig);
        if (observable == null) {
            observable = Observable.just(null);
        }

        ExpLog.d(TAG, "Start submit answer");
        // Marks the save as running before subscribing; the success handler later calls
        // forbidSubmit and the error handler calls finishSubmit, but neither runs when the view is
        // no longer added.
        ExpStateController.getInstance().getAnswerController().startSubmit();

        Subscription subscription = observable.subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<List<UserAnswerInfo>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(List<UserAnswerInfo> userAnswerInfos) {
                        // The saved list is ignored; only that the save completed matters for
                        // moving on to the paper.
                        if (mView.isViewAdd()) {
                            ExpStateController.getInstance().getAnswerController().forbidSubmit();
                            submitPaper();
                        }
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        if (mView.isViewAdd()) {
                            ExpStateController.getInstance().getAnswerController().finishSubmit();
                            if (mView.isViewAdd()) {
                                // Both values stay null unless the failure is an
                                // ExpServerException carrying an ErrorEntry, and with a null code
                                // isHandleSubmitAnswerError returns false, so the generic error is
                                // shown.
                                String errorCode = null;
                                String errorMsg = null;
                                if (throwable instanceof ExpServerException) {
                                    ExpServerException serverException = (ExpServerException) throwable;
                                    ErrorEntry errorEntry = serverException.getErrorEntry();
                                    if (errorEntry != null) {
                                        errorCode = errorEntry.getCode();
                                        errorMsg = errorEntry.getMessage();
                                        ExpLog.iLocal(TAG, "action=submitAnswerError ;errorCode=" + errorCode
                                                + " ;message=" + errorEntry.getMessage());
                                    }
                                }

                                if (!isHandleSubmitAnswerError(errorCode, errorMsg)) {
                                    submitError(throwable.getMessage());
                                }
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Submits the paper for the cached id, deletes the session's local user marks, then waits
     * getSubmitSuccessDelayMs before reporting success; with a delay of 1500, onSubmitSuccess
     * fires about 1.5 s after the deletion completes.
     */
    private void submitPaper() {
        mView.setLoadingContent(R.string.ele_exp_core_loading_submit);
        mView.disableBack(true);

        // The id is read from the cache at call time, so it is the one set by the fetch or save
        // that came before.
        Subscription subscription = mDataLayer.getAnswerService().submitPaper(ExpCacheManager.getInstance().getUserPaperAnswerId())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .flatMap(new Func1<UserPaperAnswer, Observable<UserPaperAnswer>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<UserPaperAnswer> call(UserPaperAnswer userPaperAnswer) {
                        ExpLog.iLocal(TAG, ExpLocalLogManager.formatUserPaperAnswer("submitPaper", userPaperAnswer));
                        // The deletion's Boolean is discarded and the server's UserPaperAnswer is
                        // passed on; a failing deletion reaches the error handler below like a
                        // failed paper submission.
                        return mDataLayer.getAnswerDbService().deleteUserMark(mExpCoreConfig.getSessionId()).map(new Func1<Boolean, UserPaperAnswer>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public UserPaperAnswer call(Boolean aBoolean) {
                                ExpLog.d(TAG, "submitSuccessTime=" + System.currentTimeMillis());
                                return userPaperAnswer;
                            }
                        });
                    }
                })
                .delay(mExpCoreConfig.getSubmitSuccessDelayMs(), TimeUnit.MILLISECONDS)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserPaperAnswer>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(UserPaperAnswer userPaperAnswer) {
                        // Success is delivered only while the view is still added, after the delay
                        // has elapsed.
                        if (mView.isViewAdd()) {
                            ExpLog.d(TAG, "submitSuccessDelayTime=" + System.currentTimeMillis());
                            mView.onSubmitSuccess(userPaperAnswer);
                        }
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {

                        // Every paper failure is logged, even when the view is gone and nothing
                        // else happens.
                        ExpLog.w("SubmitPresenter#submitAnswerAndPaper()", throwable.getMessage());
                        if (mView.isViewAdd()) {
                            String errorCode = null;
                            String errorMsg = null;
                            if (throwable instanceof ExpServerException) {
                                ExpServerException serverException = (ExpServerException) throwable;
                                ErrorEntry errorEntry = serverException.getErrorEntry();
                                if (errorEntry != null) {
                                    errorCode = errorEntry.getCode();
                                    errorMsg = errorEntry.getMessage();
                                    ExpLog.iLocal(TAG, "action=submitPaperError ;errorCode=" + errorCode
                                            + " ;message=" + errorEntry.getMessage());
                                }
                            }

                            if (!isHandleSubmitPaperError(errorCode, errorMsg)) {
                                submitError(throwable.getMessage());
                            }
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }

    /**
     * Returns true when the code was acted on. SESSION_INVALID, UNSTART and MAC_BODY_INVALID close
     * the player with the server message; FINISHED skips the answer save and goes straight to
     * paper submission. A null or unlisted code returns false.
     */
    private boolean isHandleSubmitAnswerError(String errorCode, String msg) {
        boolean handled = false;
        if (errorCode != null) {
            switch (errorCode) {
                case "ELEARNING-ANSWER-API/SESSION_INVALID":
                case "ELEARNING-ANSWER-API/UNSTART":
                case "ELEARNING-ANSWER-API/MAC_BODY_INVALID":
                    mView.exitByStateError(msg);
                    handled = true;
                    break;
                // forbidSubmit is called here just as on the normal success path, before
                // submitPaper runs.
                case "ELEARNING-ANSWER-API/FINISHED":
                    ExpStateController.getInstance().getAnswerController().forbidSubmit();
                    submitPaper();
                    handled = true;
                    break;
                default:
                    break;
            }
        }
        return handled;
    }

    /**
     * Unlike the answer-stage handler, MAC_BODY_INVALID is not listed here and falls through to
     * the generic error, and FINISHED looks up the existing record instead of submitting again.
     */
    private boolean isHandleSubmitPaperError(String errorCode, String msg) {
        boolean handled = false;
        if (errorCode != null) {
            switch (errorCode) {
                case "ELEARNING-ANSWER-API/SESSION_INVALID":
                case "ELEARNING-ANSWER-API/UNSTART":
                    mView.exitByStateError(msg);
                    handled = true;
                    break;
                case "ELEARNING-ANSWER-API/FINISHED":
                    // The looked-up record is reported through onSubmitSuccess, so to the view an
                    // already finished paper looks like a successful submit.
                    getUserPaperAnswerBySubmitted();
                    handled = true;
                    break;
                default:
                    break;
            }
        }
        return handled;
    }

    /**
     * Fetches the user paper answer when the cached id is empty; the emitted Boolean is ignored
     * and the result is judged by reading the cached id again.
     */
    private void getUserPaperAnswerByNull() {
        Subscription subscription = ExpAnswerObtainManager.getUserPaperAnswer(mExpCoreConfig)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Boolean aBoolean) {
                        // A still empty id means the fetch produced no usable id, so the default
                        // failure message is shown instead of saving answers.
                        if (!TextUtils.isEmpty(ExpCacheManager.getInstance().getUserPaperAnswerId())) {
                            submitAnswer();
                        } else {
                            submitError();
                        }
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // No isViewAdd check here; submitError only shows anything while the
                        // dialog fragment is showing.
                        submitError(throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Uses ExpDataLayerHelper.INSTANCE rather than the injected mDataLayer and queries by session
     * id; a null record shows the default failure message.
     */
    private void getUserPaperAnswerBySubmitted() {
        Subscription subscription = ExpDataLayerHelper.INSTANCE.getAnswerService()
                .getUserPaperAnswer(mExpCoreConfig.getSessionId())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserPaperAnswer>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(UserPaperAnswer userPaperAnswer) {
                        if (userPaperAnswer != null) {
                            mView.onSubmitSuccess(userPaperAnswer);
                        } else {
                            submitError();
                        }
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        submitError(throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Falls back to the generic submit-failure string when there is no throwable message to show.
     */
    private void submitError() {
        submitError(AppContextUtil.getString(R.string.ele_exp_core_submit_fail));
    }

    /**
     * The error is shown only while the dialog fragment is showing, otherwise it is dropped. When
     * the device is offline, any given message, including a server one, is replaced by the network
     * error string.
     */
    private void submitError(String msg) {
        if (mView.isDialogFragmentShowing()) {
            if (!NetStateManager.onNet()) {
                msg = AppContextUtil.getString(R.string.ele_exp_data_network_error);
            }
            mView.onSubmitError(msg);
        }
    }

}
