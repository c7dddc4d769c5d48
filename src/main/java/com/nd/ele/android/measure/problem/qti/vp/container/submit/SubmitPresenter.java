/*
 * Runs the submission behind both submit dialogs as one RxJava chain. It uploads the latest local
 * answers, submits the exam, deletes the stored answers for the paper's quizzes, clears the local
 * mark for the exam, and then reports to the view. Each cleanup step maps back to the UserExam
 * from the submit call, so the view receives it at the end. Two fields remember whether the server
 * returned an exam, which lets the error handler still report success when only a cleanup step
 * fails. The subscription is kept in a composite so unSubscribe can cancel a submission in
 * progress.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.submit;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.type.PaperType;
import com.nd.ele.android.measure.problem.manager.ExamAnswerRestoreManager;
import com.nd.ele.android.measure.problem.manager.ExamPaperManager;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiAnswerRestoreManager;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiPaperManager;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.ele.exam.data.exception.InternalServerException;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.exception.ProblemException;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

class SubmitPresenter implements SubmitContract.Presenter {

    private final SubmitContract.View mView;

    private final BaseSchedulerProvider mSchedulerProvider;

    private final DataLayer.ProblemService mProblemService;

    /**
     * Holds every submission started here. clear unsubscribes them but leaves the composite usable
     * for later adds.
     */
    private final CompositeSubscription mSubscriptions;

    private final MeasureProblemConfig mMeasureProblemConfig;

    private final ProblemContext mProblemContext;

    /**
     * Set only when the submit call emits a result and never reset at the start of a new
     * submission, so a second submission on the same presenter begins with the earlier value.
     */
    private boolean mIsSubmitSuccess;

    private UserExam mUserExam;

    SubmitPresenter(SubmitContract.View view, DataLayer.ProblemService problemService,
                    BaseSchedulerProvider schedulerProvider,
                    ProblemContext problemContext, MeasureProblemConfig config) {
        mView = view;
        mProblemService = problemService;
        mSchedulerProvider = schedulerProvider;
        mProblemContext = problemContext;
        mMeasureProblemConfig = config;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {

    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    @Override
    public void submitAnswerAndPaper(final boolean isAutoSubmit) {
        mView.setLoadingIndicator(true);
        mView.setLoadingContent(R.string.hyee_loading_save_answer);
        Observable<Boolean> observable;
        // 按试卷类型选择上传最新答案的方式
        if (mMeasureProblemConfig.getPaperType() == PaperType.E_LEARNING) {
            observable = ExamAnswerRestoreManager.saveAnswerToRemote(mProblemContext, mMeasureProblemConfig, true);
        } else {
            observable = QtiAnswerRestoreManager.saveAnswerToRemote(mProblemContext, mMeasureProblemConfig, true);
        }

        Subscription subscription = observable
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .flatMap(new Func1<Boolean, Observable<UserExam>>() {
                    @Override
                    public Observable<UserExam> call(Boolean isSuccess) {
                        // This runs after observeOn(ui), so the view updates happen on the main
                        // thread. The Boolean from the upload is not inspected; only an upload
                        // error keeps the exam from being submitted. Back is disabled from this
                        // point because the submit request is under way.
                        mView.setLoadingContent(R.string.hyee_loading_submit);
                        mView.disableBack(true);
                        return mProblemService.submitExam(mMeasureProblemConfig.getExamId(), mMeasureProblemConfig.getSessionId(), isAutoSubmit);
                    }
                })
                .doOnNext(new Action1<UserExam>() {
                    @Override
                    public void call(UserExam UserExam) {
                        // Recorded before the cleanup steps so that, if deleting answers or
                        // clearing the mark fails, the error handler can still see that the server
                        // accepted the exam and pass mUserExam on.
                        mIsSubmitSuccess = UserExam != null;
                        mUserExam = UserExam;
                    }
                })
                //提交成功后删除数据库中的答案和缓存信息
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .flatMap(new Func1<UserExam, Observable<UserExam>>() {
                    @Override
                    public Observable<UserExam> call(final UserExam userExam) {
                        // A null result is turned into an error. The doOnNext above leaves
                        // mIsSubmitSuccess unset for it, so the error handler reports a failure.
                        if (userExam == null) {
                            //交卷数据异常,可能是接口没有提交成功
                            throw new ProblemException(AppContextUtil.getString(R.string.hyee_submit_fail));
                        }
                        List<String> quizIds;
                        // Quiz ids come from the manager matching the paper type, the same split
                        // used for the upload step.
                        if (mMeasureProblemConfig.getPaperType() == PaperType.E_LEARNING) {
                            quizIds = ExamPaperManager.getQuizIds();
                        } else {
                            quizIds = QtiPaperManager.getQuizIds();
                        }
                        return mProblemService
                                .deleteDbAnswerInfo(mMeasureProblemConfig.getExamId(), mMeasureProblemConfig.getSessionId(), quizIds)
                                .map(new Func1<Boolean, UserExam>() {
                                    @Override
                                    public UserExam call(Boolean isDeleteSuccess) {
                                        // The delete result is ignored. The submitted exam is
                                        // passed through so the next step and the view still
                                        // receive it.
                                        return userExam;
                                    }
                                });
                    }
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .flatMap(new Func1<UserExam, Observable<UserExam>>() {
                    @Override
                    public Observable<UserExam> call(final UserExam userExam) {
                        // Same pass-through: a false result from clearing the mark still ends in
                        // success, and only an error diverts to the handler.
                        return mProblemService
                                .clearLocalUserMark(mMeasureProblemConfig.getExamId())
                                .map(new Func1<Boolean, UserExam>() {
                                    @Override
                                    public UserExam call(Boolean isDeleteSuccess) {
                                        return userExam;
                                    }
                                });
                    }
                })
                .subscribe(new Action1<UserExam>() {
                    @Override
                    public void call(UserExam userExam) {
                        // The view is notified only when isViewAdd is true; otherwise the result
                        // is dropped.
                        if (mView.isViewAdd()) {
                            mView.onSubmitSuccess(userExam);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView.isViewAdd()) {
                            if (throwable instanceof InternalServerException) {
                                InternalServerException internalServerException = (InternalServerException) throwable;
                                String errorCode = internalServerException.getCode();
                                if (errorCode != null) {
                                    // These three server codes go to the repeat-submit handling
                                    // and return at once, even when mIsSubmitSuccess is true.
                                    switch (errorCode) {
                                        case "WAF/AUXO_EXAM_NEEDJOINING_SUBMIT":
                                        case "WAF/AUXO_EXAM_NEEDJOINING_MARKED":
                                        case "WAF/AUXO_EXAM_NEEDJOINING_TIMEOUT":
                                            mView.handleRepeatSubmit();
                                            return;
                                        default:
                                            break;
                                    }
                                }
                            }
                            // Example: the server accepts the exam but deleting the stored answers
                            // raises an error. mIsSubmitSuccess is true, so the view still gets
                            // onSubmitSuccess with the saved exam. If the failure came earlier,
                            // the message depends on the network: submit-failed when online,
                            // network error when offline.
                            if (mIsSubmitSuccess) {
                                mView.onSubmitSuccess(mUserExam);
                            } else {
                                mView.onSubmitError(AppContextUtil.getString(NetStateManager.onNet() ?
                                        R.string.hyee_submit_fail : R.string.hyee_network_error));
                            }
                        }

                    }
                });
        // Adding the subscription to the composite is what lets unSubscribe cancel this chain.
        mSubscriptions.add(subscription);
    }
}
