/*
 * Runs the preparation screen of an online periodic exam. On start it fetches the action rules and
 * the exam detail together, then either redirects or closes the page, or renders the detail, sets
 * up server time, and configures the response button and enrolment area. For online configs it
 * also starts a prepare or continue-prepare request early and tracks its progress in a status
 * field. A later button click can then reuse that result, wait for it, or start the request itself
 * before launching the response container. Network calls subscribe on the io scheduler and deliver
 * on the ui scheduler, and every subscription goes into one composite so unSubscribe can cancel
 * them together.
 */
package com.nd.ele.android.exp.period.vp.online.prepare;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.core.common.helper.ComponentHelper;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerConfig;
import com.nd.ele.android.exp.core.data.director.DramaResponsePrepareDirector;
import com.nd.ele.android.exp.core.data.manager.ExpLocalLogManager;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.ele.android.exp.data.exception.ExpOtherException;
import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.ExamPaperStrategy;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.Prepare;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.OnlineAnalysisStrategy;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.data.model.period.OnlineResultAndQuestionMark;
import com.nd.ele.android.exp.data.model.period.PeriodicExam;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSessionUser;
import com.nd.ele.android.exp.data.model.zip.ZipContainer;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.ele.android.exp.period.common.helper.GoPageHelper;
import com.nd.ele.android.exp.period.common.type.PrepareStatus;
import com.nd.ele.android.exp.period.vp.online.result.ResultAnswerCardInfo;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.ele.timer.core.GetTimeable;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the online prepare view; the view drives it by calling start once, the public
 * getters and click handlers afterwards, and unSubscribe when it goes away.
 */
class OnlinePreparePresenter implements OnlinePrepareContract.Presenter {
    public static final String TAG = "OnlinePreparePresenter";

    private final DataLayer.OnlineExamGatewayService mOnlineExamGatewayService;
    private final DataLayer.AnswerService mAnswerService;
    private final DataLayer.ExamService mExamService;
    private final OnlinePrepareContract.View mView;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final OnlinePrepareConfig mPrepareConfig;
    /**
     * Emptied with clear rather than unsubscribe, so the composite keeps accepting new
     * subscriptions if the presenter is used again afterwards.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Read once from the config in the constructor; it keys the action-rules, detail and enrolment
     * calls as well as the enrolment events.
     */
    private final String mOnlineExamId;
    /**
     * Assigned only when a non-null detail arrives in handleOnlineExamDetail; click handling and
     * the response builder dereference it, so they depend on a detail having loaded first.
     */
    private OnlineExamDetail mOnlineExamDetail;
    //准备接口的数据
    private PrepareStatus mPrepareStatus = PrepareStatus.UN_START;
    /**
     * Holds a usable value only while mPrepareStatus is SUCCESS; createSession and
     * goPrepareResponse read it from there.
     */
    private Prepare mPrepare;
    /**
     * Follows the same UN_START, STARTING, then SUCCESS or ERROR progression as mPrepareStatus,
     * but for the continue-prepare request used when resuming an existing session.
     */
    private PrepareStatus mContinuePrepareStatus = PrepareStatus.UN_START;
    private ContinuePrepare mContinuePrepare;
    //当准备接口还未返回时，已经准备好创建新答卷的标记，返回后直接启动答卷
    private boolean mPrepareDirect;
    /**
     * Counterpart of mPrepareDirect for the continue path; when true, the continue-prepare
     * callback opens the response container itself.
     */
    private boolean mContinuePrepareDirect;

    OnlinePreparePresenter(DataLayer.OnlineExamGatewayService onlineExamGatewayService,
                           DataLayer.AnswerService answerService,
                           DataLayer.ExamService examService,
                           OnlinePrepareContract.View view,
                           BaseSchedulerProvider schedulerProvider,
                           OnlinePrepareConfig periodicPrepareConfig) {
        this.mOnlineExamGatewayService = onlineExamGatewayService;
        this.mAnswerService = answerService;
        this.mExamService = examService;
        this.mView = view;
        this.mSchedulerProvider = schedulerProvider;
        this.mPrepareConfig = periodicPrepareConfig;
        // The config must be non-null, because the exam id is pulled from it here.
        this.mOnlineExamId = periodicPrepareConfig.getOnlineExamId();

        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        ExpLog.iLocal(TAG, "action=start");
        // Only handleOnlineExamDetail hides this indicator, and only for a non-null detail; every
        // failure path shows the error indicator instead.
        mView.setLoadingIndicator(true);
        getActionRulesAndDetail();
    }

    @Override
    public void unSubscribe() {
        // Clearing cancels all in-flight requests, so callbacks that would touch the view after it
        // is gone do not run.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    /**
     * 启动时，先获取行为管控和考试详情。
     * 如果行为管控返回应该跳转到其他页面，则跳转之；
     * 否则显示考试详情信息
     */
    private void getActionRulesAndDetail() {
        // Asks the gateway for the access rules of this exam under a fixed action name; the detail
        // request below is sent in parallel.
        Observable<ActionRules> actionRulesObservable = mOnlineExamGatewayService.actionRules(mOnlineExamId,
                "online_exam_access");
        Observable<OnlineExamDetail> examDetailObservable = mOnlineExamGatewayService.getOnlineExamDetail(mOnlineExamId);
        // zip emits once both requests have produced a value; if either fails, the error handler
        // runs and neither value is used.
        Subscription subscription = Observable.zip(actionRulesObservable, examDetailObservable,
                new Func2<ActionRules, OnlineExamDetail, ZipContainer<ActionRules, OnlineExamDetail>>() {
                    @Override
                    public ZipContainer<ActionRules, OnlineExamDetail> call(ActionRules actionRules, OnlineExamDetail onlineExamDetail) {
                        return new ZipContainer<>(actionRules, onlineExamDetail);
                    }
                }).subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<ZipContainer<ActionRules, OnlineExamDetail>>() {
                    @Override
                    public void call(ZipContainer<ActionRules, OnlineExamDetail> zipContainer) {
                        if (zipContainer == null) {
                            showGetDataErrorView();
                        } else {
                            ActionRules actionRules = zipContainer.getT();
                            OnlineExamDetail examDetail = zipContainer.getF();
                            // When the rules deny access, the detail that arrived with them is
                            // discarded and only the control action is handled.
                            if (isActionControl(actionRules)) {
                                handleActionControl(actionRules);
                            } else {
                                handleOnlineExamDetail(examDetail);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                        mView.showErrorIndicator(throwable);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void getOnlineExamDetail() {
        // Disables the button while the detail reloads; the setResponseBtnContent calls reached
        // from handleOnlineExamDetail set its state again.
        mView.setResponseBtnEnable(false);
        Subscription subscription = mOnlineExamGatewayService.getOnlineExamDetail(mOnlineExamId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<OnlineExamDetail>() {
                    @Override
                    public void call(OnlineExamDetail examDetail) {
                        handleOnlineExamDetail(examDetail);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Unlike the start path, this reload failure is shown without printing the
                        // stack trace.
                        mView.showErrorIndicator(throwable);
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void handleOnlineExamDetail(OnlineExamDetail examDetail) {
        // A null detail counts as a data error, so the loading indicator stays up behind the error
        // view.
        if (examDetail == null) {
            showGetDataErrorView();
        } else {
            mView.setLoadingIndicator(false);
            mOnlineExamDetail = examDetail;
            //整合播放器埋点
            ExamPlayerAnalyticsUtil.view(mOnlineExamId);
            //初始化ServerTimerUtils
            ServerTimeUtils.init(mView.getBaseContext(), TimeUtils.formatLong(examDetail.getServerTime()), new GetTimeable() {
                @Override
                public long queryTime() {
                    return mAnswerService.getServerTime();
                }
            });
            //刷新界面
            mView.refreshView(examDetail);
            //调用prepare接口
            if (mPrepareConfig.isOnline()) {
                if (mOnlineExamDetail.isNormal()) {
                    prepareExam(mOnlineExamDetail.getPeriodicExamSession().getId(), false);
                } else if (mOnlineExamDetail.isContinue() && mOnlineExamDetail.getUserExamSession() != null) {
                    continuePrepareExam(mOnlineExamDetail.getUserExamSession().getUserExamSessionId(), false);
                }
            }
            mView.showWrongQuestionBtn(mPrepareConfig.isOnline() && mOnlineExamDetail.isShowWrongQuestion());
            // Status 6 is the finished state (see setResponseStatue), so the enrolment check is
            // skipped; otherwise checkEnrollStatue either shows enrolment or sets the button from
            // the status.
            if (mOnlineExamDetail.getPeriodicExamUserStatus() == 6) {
                mView.setResponseBtnContent(R.string.ele_exp_ped_finished, false);
            } else {
                checkEnrollStatue(examDetail);
            }
        }
    }

    /**
     * A null rule object is treated as no control, and access is blocked only when its result flag
     * is false.
     */
    private boolean isActionControl(ActionRules actionRules) {
        return actionRules != null && !actionRules.isResult();
    }

    /**
     * Handles two codes: redirect, which needs a non-empty component link, and prompt; each shows
     * the message and then finishes the activity. A missing action or any other code shows the
     * data error view.
     */
    private void handleActionControl(ActionRules actionRules) {
        ActionRules.Action action = actionRules.getAction();
        if (action == null) {
            showGetDataErrorView();
        } else {
            if ("redirect".equals(action.getCode())) {
                ActionRules.Action.Params params = action.getParams();
                if (params == null || params.getCmpLink() == null || params.getCmpLink().isEmpty()) {
                    showGetDataErrorView();
                } else {
                    mView.showToast(action.getMessage());
                    ExpGoPageHelper.goPage(mView.getActivity(), params.getCmpLink());
                    mView.getActivity().finish();
                }
            } else if ("prompt".equals(action.getCode())) {
                mView.showToast(action.getMessage());
                mView.getActivity().finish();
            } else {
                showGetDataErrorView();
            }
        }
    }

    /**
     * 准备考试
     */
    private void prepareExam(String examSessionId, boolean goDirect) {
        // The direct flag is stored before the request so that normalResponse can switch it to
        // true while the status is STARTING, and the callback will then launch at once.
        mPrepareDirect = goDirect;
        mPrepareStatus = PrepareStatus.STARTING;
        Subscription subscription = mOnlineExamGatewayService.getPrepare(examSessionId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Prepare>() {
                    @Override
                    public void call(Prepare prepare) {
                        // A null prepare is recorded as ERROR, but a direct request still goes on
                        // to create a session without a paper strategy.
                        if (prepare == null) {
                            mPrepareStatus = PrepareStatus.ERROR;
                            ExpLog.e(TAG, "prepare is null!");
                            if (mPrepareDirect) {
                                createSession(null);
                            }
                        } else {
                            mPrepare = prepare;
                            mPrepareStatus = PrepareStatus.SUCCESS;
                            if (mPrepareDirect) {
                                createSession(mPrepare);
                            }
                            ExpLog.iLocal(TAG, ExpLocalLogManager.formatPaper("prepare", prepare.getPaper()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                        // Only a direct request reports the failure to the user; either way the
                        // status becomes ERROR, so the next click calls createSession(null)
                        // instead of retrying the prepare.
                        if (mPrepareDirect) {
                            mView.showToast(throwable.getMessage());
                            mView.showResponseLoading(false);
                        }
                        mPrepareStatus = PrepareStatus.ERROR;
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 准备续考
     */
    private void continuePrepareExam(String userExamSessionId, boolean goDirect) {
        mContinuePrepareDirect = goDirect;
        mContinuePrepareStatus = PrepareStatus.STARTING;
        Subscription subscription = mOnlineExamGatewayService.getContinuePrepare(userExamSessionId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<ContinuePrepare>() {
                    @Override
                    public void call(ContinuePrepare continuePrepare) {
                        // With no continue-prepare data, a direct request falls back to the
                        // standard container on the session from the detail.
                        if (continuePrepare == null) {
                            mContinuePrepareStatus = PrepareStatus.ERROR;
                            ExpLog.e(TAG, "continuePrepare is null!");
                            if (mContinuePrepareDirect) {
                                goStandardResponse(mOnlineExamDetail.getUserExamSession());
                            }
                        } else {
                            mContinuePrepare = continuePrepare;
                            mContinuePrepareStatus = PrepareStatus.SUCCESS;
                            if (mContinuePrepareDirect) {
                                goPrepareResponse(mOnlineExamDetail.getUserExamSession(), null, continuePrepare);
                            }
                            ExpLog.iLocal(TAG, ExpLocalLogManager.formatPaper("continuePrepare", continuePrepare.getPaper()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                        // As in prepareExam, only a direct request shows the message and hides
                        // loading; the ERROR status makes a later click use the standard
                        // container.
                        if (mContinuePrepareDirect) {
                            mView.showToast(throwable.getMessage());
                            mView.showResponseLoading(false);
                        }
                        mContinuePrepareStatus = PrepareStatus.ERROR;
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void handleResponseClick() {
        // Both timers start here, and exactly one is ended, by goStandardResponse or
        // goPrepareResponse, depending on which container is launched.
        ConsumeUtils.iStart("online_standard_response");
        ConsumeUtils.iStart("online_prepare_response");
        // If the detail is neither normal nor continuable, the click does nothing further here.
        if (mOnlineExamDetail.isNormal()) {
            normalResponse();
        } else if (mOnlineExamDetail.isContinue()) {
            continueResponse(mOnlineExamDetail.getUserExamSession());
        }
    }

    private void normalResponse() {
        mView.showResponseLoading(true);
        // Picks up wherever the early prepare stands. For example, a click during STARTING only
        // sets mPrepareDirect, and the pending callback then creates the session. SUCCESS reuses
        // the cached prepare and ERROR creates a session without one. UN_START, for an offline
        // config for instance, starts a prepare with goDirect true.
        switch (mPrepareStatus) {
            case STARTING:
                mPrepareDirect = true;
                break;
            case SUCCESS:
                createSession(mPrepare);
                break;
            case ERROR:
                createSession(null);
                break;
            case UN_START:
            default:
                prepareExam(mOnlineExamDetail.getPeriodicExamSession().getId(), true);
                break;
        }
    }

    private void continueResponse(UserExamSession userExamSession) {
        // A continuable detail without a user session cannot be resumed, so a status error toast
        // is shown and loading is never started.
        if (userExamSession == null) {
            mView.showToast(AppContextUtil.getString(R.string.ele_exp_ped_statue_error));
        } else {
            mView.showResponseLoading(true);
            // Same dispatch as normalResponse, except that no session needs creating: SUCCESS
            // opens the prepare director with the cached continue data and ERROR opens the
            // standard container.
            switch (mContinuePrepareStatus) {
                case STARTING:
                    mContinuePrepareDirect = true;
                    break;
                case SUCCESS:
                    goPrepareResponse(userExamSession, null, mContinuePrepare);
                    break;
                case ERROR:
                    goStandardResponse(userExamSession);
                    break;
                case UN_START:
                default:
                    continuePrepareExam(userExamSession.getUserExamSessionId(), true);
                    break;
            }
        }
    }

    /**
     * 创建session
     */
    private void createSession(Prepare prepare) {
        // getExamId returns null when the detail, its periodic session or its exam is missing;
        // reloading the detail is then the only recovery.
        String examId = getExamId();
        if (examId == null) {
            refreshExamDetail();
        } else {
            Observable<UserExamSession> examSessionObservable;
            // With prepare data, the session is created with a strategy naming the prepared paper;
            // the paper id stays null if the prepare has no paper.
            if (prepare != null) {
                String paperId = null;
                Paper paper = prepare.getPaper();
                if (paper != null) {
                    paperId = prepare.getPaper().getId();
                }
                //根据考试ID创建session
                ExamPaperStrategy examPaperStrategy = new ExamPaperStrategy(0, paperId);
                examSessionObservable = mExamService.createUserExamSession(examId, examPaperStrategy);
            } else {
                // Without prepare data, the session is created from the exam id alone.
                examSessionObservable = mExamService.createUserExamSession(examId);
            }
            Subscription subscription = examSessionObservable
                    .subscribeOn(mSchedulerProvider.io())
                    .observeOn(mSchedulerProvider.ui())
                    .subscribe(new Action1<UserExamSession>() {
                        @Override
                        public void call(UserExamSession userExamSession) {
                            if (userExamSession == null) {
                                mView.showToast(AppContextUtil.getString(R.string.ele_exp_ped_statue_error));
                                refreshExamDetail();
                            } else {
                                // Chooses the container from mPrepareStatus, not from the
                                // argument. SUCCESS opens the prepare director with mPrepare;
                                // ERROR, reached after a null or failed prepare, opens the
                                // standard container.
                                if (mPrepareStatus == PrepareStatus.SUCCESS) {
                                    goPrepareResponse(userExamSession, mPrepare, null);
                                } else {
                                    goStandardResponse(userExamSession);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the detail is reloaded, so the button reflects what the
                            // server now reports.
                            mView.showToast(throwable.getMessage());
                            refreshExamDetail();
                        }
                    });
            mSubscriptions.add(subscription);
        }
    }

    /**
     * Shows the refresh indicator and reloads the detail. For online configs the reload also
     * issues a new prepare or continue-prepare request, with goDirect false.
     */
    private void refreshExamDetail() {
        mView.setRefreshing(true);
        getOnlineExamDetail();
    }

    private void goStandardResponse(UserExamSession userExamSession) {
        // Ends only the standard timer; the prepare timer started in handleResponseClick is left
        // open.
        ConsumeUtils.iEnd("online_standard_response");
        StandardResponseContainerConfig.Builder builder = getStandardResponseBuilder(userExamSession);
        StandardResponseContainerActivity.launch(mView.getActivity(), builder.build());
        // Loading is hidden right after launching, since this screen stays underneath the response
        // container.
        mView.showResponseLoading(false);
    }

    private void goPrepareResponse(UserExamSession userExamSession, Prepare prepare, ContinuePrepare continuePrepare) {
        ConsumeUtils.iEnd("online_prepare_response");
        StandardResponseContainerConfig.Builder builder = getStandardResponseBuilder(userExamSession);
        // Callers in this class pass exactly one of prepare and continuePrepare as non-null:
        // createSession passes the prepare and the continue paths pass the continue data.
        StandardResponseContainerActivity.launch(mView.getActivity(), builder
                .setDramaDirectorClass(DramaResponsePrepareDirector.class)
                .setPrepare(prepare)
                .setContinuePrepare(continuePrepare)
                .build());
        mView.showResponseLoading(false);
    }

    private StandardResponseContainerConfig.Builder getStandardResponseBuilder(UserExamSession userExamSession) {
        // Shared container settings for both launch paths; the description requires the detail's
        // periodic exam to be non-null.
        return new StandardResponseContainerConfig.Builder()
                .setSessionId(userExamSession.getUserExamSessionId())
                .setTitleShowTimer(true)
                .setOpenAnswerDispatcher(true)
                .setResultCmp("cmp://com.nd.sdp.component.elearning-exam-player/online_exam_score_result")
                .setResponseDescribe(mOnlineExamDetail.getPeriodicExam().getDescription())
                .setExamName(getExamName())
                .setFloatBtnConfig(new ExpFloatBtnConfig.Builder()
                        .setShowFeedback(true)
                        .build());
    }

    /**
     * 设置答卷按钮状态
     */
    @Override
    public void setResponseStatue(OnlineExamDetail examDetail) {
        // An offline config always gets the disabled offline label, whatever the user status is.
        if (!mPrepareConfig.isOnline()) {
            //离线考试或者用户的离线模式
            mView.setResponseBtnContent(R.string.ele_exp_ped_offline_exam, false);
        } else {
            PeriodicExam periodicExam = examDetail.getPeriodicExam();
            // Without a periodic exam the button is left as it was, because the chance and time
            // labels depend on it.
            if (periodicExam != null) {
                switch (examDetail.getPeriodicExamUserStatus()) {
                    case 1:
                        // 未开始
                        mView.setResponseBtnContent(R.string.ele_exp_ped_upcoming, false);
                        break;
                    case 2:
                        //进行中
                        if (isUnlimitedChance(examDetail)) {
                            //不限次数
                            mView.setResponseBtnContent(R.string.ele_exp_ped_start_immediately, true);
                        } else {
                            // A limited exam shows its total chance count in the label.
                            mView.setResponseBtnContent(mView.getBaseContext().getString(R.string.ele_exp_ped_start_immediate_chance, periodicExam.getChance()), true);
                        }
                        break;
                    case 4:
                        //重新答卷
                        PeriodicExamSessionUser periodicExamSessionUser = examDetail.getPeriodicExamSessionUser();
                        // Remaining chances are chance minus used sessions. For example, chance 3
                        // with 1 used gives a label with 2 and an enabled button, while 3 used
                        // gives the disabled ran-out label. A limited exam with no session user
                        // leaves the button unchanged.
                        if (isUnlimitedChance(examDetail)) {
                            //不限次数
                            mView.setResponseBtnContent(R.string.ele_exp_ped_test_again, true);
                        } else {
                            if (periodicExamSessionUser != null) {
                                if (periodicExamSessionUser.getUserExamSessionCount() >= periodicExam.getChance()) {
                                    //答卷次数已用完
                                    mView.setResponseBtnContent(R.string.ele_exp_ped_chance_ran_out, false);
                                } else {
                                    mView.setResponseBtnContent(mView.getBaseContext().getString(R.string.ele_exp_ped_test_again_chance,
                                            periodicExam.getChance() - periodicExamSessionUser.getUserExamSessionCount()), true);
                                }
                            }
                        }
                        break;
                    case 3:
                        //可以续考
                        mView.setResponseBtnContent(R.string.ele_exp_ped_continue, true);
                        break;
                    case 5:
                        //显示下一轮考试的开始时间
                        String nextTimeString;
                        // Prefers the next session's start time and otherwise uses the periodic
                        // exam's next session start time.
                        if (examDetail.getNextPeriodicExamSession() != null) {
                            nextTimeString = TimeUtils.dateToMDhhmmString(examDetail.getNextPeriodicExamSession().getStartTime());
                        } else {
                            nextTimeString = TimeUtils.dateToMDhhmmString(examDetail.getPeriodicExam().getNextSessionStartTime());
                        }
                        mView.setResponseBtnContent(mView.getBaseContext().getString(R.string.ele_exp_ped_next_exam_time,
                                nextTimeString), false);
                        break;
                    case 6:
                        //已经完成考试
                        mView.setResponseBtnContent(R.string.ele_exp_ped_finished, false);
                        break;
                    // Unknown statuses leave the button content unchanged.
                    default:
                        break;
                }
            }
        }
    }

    /**
     * -1 means unlimited, and any exam with 1000 or more chances remaining is also shown as
     * unlimited. For example, chance 1005 with 3 used leaves 1002, which gives true; 10 used
     * leaves 995, which gives false. A missing detail or periodic exam gives false.
     */
    private boolean isUnlimitedChance(OnlineExamDetail examDetail) {
        if (examDetail != null) {
            PeriodicExam periodicExam = examDetail.getPeriodicExam();
            if (periodicExam != null) {
                int chance = periodicExam.getChance();
                if (chance == -1) {
                    return true;
                } else {
                    int userTestCount = 0;
                    PeriodicExamSessionUser periodicExamSessionUser = examDetail.getPeriodicExamSessionUser();
                    if (periodicExamSessionUser != null) {
                        userTestCount = periodicExamSessionUser.getUserExamSessionCount();
                    }
                    return chance - userTestCount >= 1000;
                }
            }
        }
        return false;
    }

    /**
     * 获取问题标记和分析策略
     */
    @Override
    public void getQuestionMarkAndAnalysisStrategy(final String sessionId, final boolean isScored) {
        // Fetches result marks and analysis permission for a finished session. Failures are only
        // printed, so the analysis button and answer card stay as they were.
        Subscription subscription = mOnlineExamGatewayService.getQuestionMarkAndAnalysisStrategy(sessionId, 11)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<OnlineResultAndQuestionMark>() {
                    @Override
                    public void call(OnlineResultAndQuestionMark resultAndQuestionMark) {
                        // The analysis button requires a scored session as well as the server's
                        // permission; without them it is dismissed.
                        if (isScored && resultAndQuestionMark != null && resultAndQuestionMark.isCanAnalysis()) {
                            mView.showAnalyseBtn(sessionId);
                        } else {
                            mView.dismissAnalyseBtn();
                        }
                        // The answer card is built from the paper parts and the user's question
                        // marks even when isScored is false, and the analysis flag is passed along
                        // to it.
                        if (resultAndQuestionMark != null && resultAndQuestionMark.getPaper() != null) {
                            List<Paper.Part> parts = resultAndQuestionMark.getPaper().getParts();
                            if (parts != null) {
                                List<ResultAnswerCardInfo> resultAnswerCardInfos = ResultAnswerCardInfo.generalAnswerCardInfos(
                                        parts, resultAndQuestionMark.getUserQuestionMarks());
                                mView.showAnswerCard(resultAnswerCardInfos, resultAndQuestionMark.isCanAnalysis());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 获取分析策略
     */
    @Override
    public void getAnalysisStrategy(final String sessionId) {
        Subscription subscription = mOnlineExamGatewayService.getAnalysisStrategy(sessionId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<OnlineAnalysisStrategy>() {
                    @Override
                    public void call(OnlineAnalysisStrategy onlineAnalysisStrategy) {
                        // Analysis stays dismissed in offline mode even when the server allows it.
                        if (mPrepareConfig.isOnline() && onlineAnalysisStrategy != null && onlineAnalysisStrategy.isCanAnalysis()) {
                            //只有在线的考试才显示查看解析
                            mView.showAnalyseBtn(sessionId);
                        } else {
                            mView.dismissAnalyseBtn();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 点击答卷按钮
     */
    @Override
    public void clickResponseBtn() {
        // When enrolment is required, the click opens the enrolment page instead of answering;
        // otherwise the view is told first and the prepare dispatch follows.
        if (isNeedEnroll()) {
            clickEnrollBtn();
        } else {
            mView.goResponse();
            handleResponseClick();
        }
    }

    @Override
    public String getExamId() {
        // Stays null if any link from detail to periodic session to exam is missing; createSession
        // uses that to reload the detail.
        String examId = null;
        if (mOnlineExamDetail != null) {
            PeriodicExamSession periodicExamSession = mOnlineExamDetail.getPeriodicExamSession();
            if (periodicExamSession != null) {
                PeriodicExamSession.Exam exam = periodicExamSession.getExam();
                if (exam != null) {
                    examId = exam.getId();
                }
            }
        }
        return examId;
    }

    @Override
    public String getExamName() {
        if (mOnlineExamDetail == null || mOnlineExamDetail.getOnlineExam() == null) {
            return null;
        } else {
            return mOnlineExamDetail.getOnlineExam().getName();
        }
    }

    @Override
    public int getPassModel() {
        // Falls back to 0 under the same missing-link conditions as getExamId.
        int passModel = 0;
        if (mOnlineExamDetail != null) {
            PeriodicExamSession periodicExamSession = mOnlineExamDetail.getPeriodicExamSession();
            if (periodicExamSession != null) {
                PeriodicExamSession.Exam exam = periodicExamSession.getExam();
                if (exam != null) {
                    passModel = exam.getPassModel();
                }
            }
        }
        return passModel;
    }

    /**
     * 根据考试是否报名的状态设置界面
     */
    private void checkEnrollStatue(OnlineExamDetail examDetail) {
        // Enrolment takes the place of the response button state. With the enrol component
        // present, it refreshes an existing enrolment view or adds a new one and hides the hint.
        // Without the component, only the hint is shown.
        if (isNeedEnroll()) {
            mView.setEnrollVisibility(true);
            int type = getEnrollModelType();
            if (ComponentHelper.isEnrollComponentExist()) {
                if (mView.isEnrollContainChild()) {
                    refreshWholeEnroll(type);
                } else {
                    triggerWholeEnroll(type);
                }
                mView.setEnrollHintVisibility(false);
            } else {
                mView.setEnrollHintVisibility(true);
            }
        } else {
            mView.setEnrollVisibility(false);
            mView.setEnrollHintVisibility(false);
            setResponseStatue(examDetail);
        }
    }

    /**
     * 获取考试的报名状态
     */
    private boolean isNeedEnroll() {
        return mOnlineExamDetail != null && mOnlineExamDetail.isNeedEnroll();
    }

    private void showGetDataErrorView() {
        mView.showErrorIndicator(new ExpOtherException());
    }

    /**
     * 报名类型
     */
    private int getEnrollModelType() {
        // Always 0 here; the same value goes into both enrolment events and, as the string "0",
        // into the enrolment page call.
        return 0;
    }

    private void clickEnrollBtn() {
        // Flags the view so the page refreshes when it resumes after the user comes back from
        // enrolling.
        mView.setIsRefreshByResume(true);
        GoPageHelper.goPageToEnroll(mView.getActivity(), mOnlineExamId, String.valueOf(getEnrollModelType()));
    }

    private void triggerWholeEnroll(int type) {
        MapScriptable param = new MapScriptable();
        param.put("KEY_ELENROLL_CONTAINER", mView.getActivity());
        param.put("KEY_ELENROLL_UNIT_ID", mOnlineExamId);
        // The presenter's hashCode is sent in both the add and the refresh event, tying the
        // enrolment view to this instance.
        param.put("KEY_ELENROLL_TARGET_HASHCODE", hashCode());
        param.put("KEY_ELENROLL_CONTAINER_ID", mView.getEnrollContainerId());
        param.put("type", type);
        // Asks the app factory to add the enrolment view into the container id supplied by the
        // view, hosted by the current activity.
        AppFactory.instance().triggerEvent(mView.getBaseContext(), "ELENROLL_ADD_ENROLL_SIMPLE", param);
    }

    private void refreshWholeEnroll(int type) {
        MapScriptable param = new MapScriptable();
        param.put("KEY_ELENROLL_UNIT_ID", mOnlineExamId);
        param.put("KEY_ELENROLL_TARGET_HASHCODE", hashCode());
        param.put("type", type);
        // The refresh event sends the same unit id, target hash and type as the add event, without
        // a container.
        AppFactory.instance().triggerEvent(mView.getBaseContext(), "ELENROLL_ENROLL_REFRESH", param);
    }
}
