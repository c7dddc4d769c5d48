/*
 * Drives the preparation screen of a periodic exam. `start` first checks access rules, then loads
 * the exam detail, fills the view and sets the response button from the user's status. As soon as
 * the detail arrives it preloads either the prepare data for a new attempt or the continue-prepare
 * data for a session in progress, and tracks each with a status and a go-directly flag. When the
 * user taps respond, that status decides whether to wait for the preload, reuse its result or
 * launch the response container at once; a new attempt first creates a user exam session. Every
 * request subscribes on the io scheduler, delivers on the ui scheduler and is held in one
 * composite subscription that `unSubscribe` clears.
 */
package com.nd.ele.android.exp.period.vp.period.prepare;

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
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.ExamPaperStrategy;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.Prepare;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicExam;
import com.nd.ele.android.exp.data.model.period.PeriodicExamDetail;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSessionUser;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.period.common.helper.GoPageHelper;
import com.nd.ele.android.exp.period.common.type.PrepareStatus;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.ele.timer.core.GetTimeable;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

class PeriodPreparePresenter implements PeriodPrepareContract.Presenter{

    public static final String TAG = "PeriodPreparePresenter";
    private final PeriodPrepareContract.View mView;
    private final DataLayer mDataLayer;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final PeriodPrepareConfig mPeriodPrepareConfig;
    /**
     * Holds every request this presenter starts. `clear()` unsubscribes them all, so no callback
     * reaches the view after `unSubscribe`, yet the composite can still take new requests if
     * `start` runs again.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Read once from the config. It is the id sent for the access rules, the detail, analytics,
     * response start and both enroll events.
     */
    private String mPeriodExamId;
    /**
     * Null until the first detail arrives. `handleResponseClick`, `getStandardResponseBuilder` and
     * the preload callbacks read it without a null check, so they depend on a loaded detail.
     */
    private PeriodicExamDetail mPeriodicExamDetail;

    /**
     * Last prepare result that was not null. Both `createSession` and `goPrepareResponse` use it
     * when `mPrepareStatus` is SUCCESS.
     */
    private Prepare mPrepare;
    private boolean mPrepareDirect; //是否直接跳转
    /**
     * Moves from UN_START to STARTING when `prepareExam` runs, then to SUCCESS or ERROR in its
     * callbacks. `normalResponse` switches on this value to decide what a tap does.
     */
    private PrepareStatus mPrepareStatus = PrepareStatus.UN_START;
    private ContinuePrepare mContinuePrepare;
    /**
     * Continue-path counterpart of `mPrepareDirect`: when it is true, a finished continue preload
     * launches the response container itself.
     */
    private boolean mContinuePrepareDirect;
    /**
     * Same states as `mPrepareStatus`, driven by `continuePrepareExam` and read by
     * `continueResponse`.
     */
    private PrepareStatus mContinuePrepareStatus = PrepareStatus.UN_START;
    /**
     * Kept so that a newer prepare or continue request can remove the older one from
     * `mSubscriptions` before replacing it.
     */
    private Subscription mPrepareSubscription, mContinuePrepareSubscription;


    PeriodPreparePresenter(DataLayer dataLayer, PeriodPrepareContract.View view,
                           BaseSchedulerProvider schedulerProvider,
                           PeriodPrepareConfig periodPrepareConfig) {
        mDataLayer = dataLayer;
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mPeriodPrepareConfig = periodPrepareConfig;
        // The config must not be null here, because its exam id is read immediately.
        mPeriodExamId = periodPrepareConfig.getPeriodExamId();
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        ExpLog.iLocal(TAG, "action=start");
        // The loading indicator stays on until a detail arrives. The failure paths show the error
        // indicator instead.
        mView.setLoadingIndicator(true);
        getActionRules();
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    private void getActionRules() {
        // Sends the access action code with the exam id. The returned rules decide whether the
        // detail is loaded or the user is redirected or stopped.
        Subscription subscription = mDataLayer.getPeriodGatewayService().actionRules(mPeriodExamId, "periodicexam_access")
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<ActionRules>() {
                    @Override
                    public void call(ActionRules actionRules) {
                        // A null rules object counts as no control, so the screen goes on to load
                        // the detail.
                        if(isActionControl(actionRules)){
                            handleActionControl(actionRules);
                        }else{
                            // The view is recorded in analytics only when access is not blocked.
                            ExamPlayerAnalyticsUtil.view(mPeriodExamId);
                            getPeriodExamDetail();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the detail is never requested; the screen stays on the error
                        // indicator with the throwable's message.
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    private boolean isActionControl(ActionRules actionRules){
        // Blocking needs a rules object whose result is false. For example, null gives false and a
        // result of true gives false; only a result of false gives true.
        return actionRules != null && !actionRules.isResult();
    }

    /**
     * Handles a blocked access. "redirect" with a non-empty component link shows the message,
     * opens the link and finishes the activity. "prompt" shows the message and finishes. Any other
     * code, a missing action or a missing or empty link shows the generic data error.
     */
    private void handleActionControl(ActionRules actionRules) {
        ActionRules.Action action = actionRules.getAction();
        if(action != null){
            if("redirect".equals(action.getCode())){
                ActionRules.Action.Params params = action.getParams();
                // An empty link is handled the same as a missing one, so `goPage` is only called
                // with a non-empty link.
                if(params != null && params.getCmpLink() != null && !params.getCmpLink().isEmpty()) {
                    mView.showToast(action.getMessage());
                    ExpGoPageHelper.goPage(mView.getActivity(), params.getCmpLink());
                    mView.getActivity().finish();
                }else{
                    mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
                }
            }else if("prompt".equals(action.getCode())){
                mView.showToast(action.getMessage());
                mView.getActivity().finish();
            }else{
                mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
            }
        }else{
            mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
        }
    }

    @Override
    public void getPeriodExamDetail() {
        // The button stays disabled while loading. It is enabled again only through
        // `setResponseBtnContent` with `true`, which `setResponseStatue` does for the startable
        // statuses.
        mView.setResponseBtnEnable(false);
        Subscription subscription = mDataLayer.getPeriodGatewayService()
                .getPeriodicExamDetail(mPeriodExamId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PeriodicExamDetail>() {
                    @Override
                    public void call(PeriodicExamDetail periodicExamDetail) {
                        if (periodicExamDetail == null) {
                            ExpLog.e(TAG, "examDetail is null!");
                            showGetDataErrorView();
                        } else {
                            // Starts server time from the detail's server-time value and gives a
                            // callback that asks the answer service for the server time.
                            ServerTimeUtils.init(mView.getBaseContext(), TimeUtils.formatLong(periodicExamDetail.getServerTime()), new GetTimeable() {
                                @Override
                                public long queryTime() {
                                    return mDataLayer.getAnswerService().getServerTime();
                                }
                            });
                            mView.setLoadingIndicator(false);
                            mPeriodicExamDetail = periodicExamDetail;
                            mView.refreshView(periodicExamDetail);
                            // Preloading starts right after the detail is shown, so a later tap
                            // can often reuse the result. In continue mode without a user session
                            // nothing is preloaded, and `mContinuePrepareStatus` keeps its
                            // previous value.
                            if (mPeriodicExamDetail.isNormal()) {
                                prepareExam(mPeriodicExamDetail.getPeriodicExamSession().getId(), false);
                            } else if (mPeriodicExamDetail.isContinue() && mPeriodicExamDetail.getUserExamSession() != null) {
                                continuePrepareExam(mPeriodicExamDetail.getUserExamSession().getUserExamSessionId(), false);
                            }
                            // Status 6 sets the finished text directly and skips the enroll check.
                            // `setResponseStatue` would set the same text for 6.
                            if (mPeriodicExamDetail.getPeriodicExamUserStatus() == 6) {
                                mView.setResponseBtnContent(R.string.ele_exp_ped_finished, false);
                            } else {
                                checkEnrollStatue(periodicExamDetail);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed reload leaves the loading indicator unchanged and shows only
                        // the error message.
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * `goDirect` is true when the user has already tapped respond, so the callbacks launch the
     * response themselves instead of only caching the result.
     */
    private void prepareExam(String examSessionId, boolean goDirect) {
        mPrepareDirect = goDirect;
        mPrepareStatus = PrepareStatus.STARTING;
        // A request still running is dropped, so only one result goes on with the shared flag.
        mSubscriptions.remove(mPrepareSubscription);
        mPrepareSubscription = mDataLayer.getPeriodGatewayService().getPrepare(examSessionId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Prepare>() {
                    @Override
                    public void call(Prepare prepare) {
                        // A null prepare still ends the preload, with status ERROR. In the direct
                        // flow a session is then created without a paper strategy.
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
                            // The paper is logged after any direct launch has been started.
                            ExpLog.iLocal(TAG, ExpLocalLogManager.formatPaper("prepare", prepare.getPaper()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // In the direct flow an error only toasts and hides the loading; no
                        // session is created. The status becomes ERROR, so the next tap creates a
                        // session without prepare data.
                        if (mPrepareDirect) {
                            mView.showToast(throwable.getMessage());
                            mView.showResponseLoading(false);
                        }
                        mPrepareStatus = PrepareStatus.ERROR;
                    }
                });
        mSubscriptions.add(mPrepareSubscription);
    }

    private void continuePrepareExam(String userExamSessionId, boolean goDirect) {
        mContinuePrepareDirect = goDirect;
        mContinuePrepareStatus = PrepareStatus.STARTING;
        // As in `prepareExam`, the previous continue request is removed before the new one is
        // stored.
        mSubscriptions.remove(mContinuePrepareSubscription);
        mContinuePrepareSubscription = mDataLayer.getPeriodGatewayService()
                .getContinuePrepare(userExamSessionId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<ContinuePrepare>() {
                    @Override
                    public void call(ContinuePrepare continuePrepare) {
                        if (continuePrepare == null) {
                            mContinuePrepareStatus = PrepareStatus.ERROR;
                            ExpLog.e(TAG, "continuePrepare is null!");
                            if (mContinuePrepareDirect) {
                                // With no continue data, the existing user session opens in the
                                // standard container instead of the prepare one.
                                goStandardResponse(mPeriodicExamDetail.getUserExamSession());
                            }
                        } else {
                            mContinuePrepare = continuePrepare;
                            mContinuePrepareStatus = PrepareStatus.SUCCESS;
                            if (mContinuePrepareDirect) {
                                // The prepare container gets the continue data and a null prepare,
                                // because this session already exists.
                                goPrepareResponse(mPeriodicExamDetail.getUserExamSession(), null, continuePrepare);
                            }
                            ExpLog.iLocal(TAG, ExpLocalLogManager.formatPaper("continuePrepare", continuePrepare.getPaper()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // The error path matches `prepareExam`. ERROR here makes the next tap open
                        // the standard container for the existing session.
                        if (mContinuePrepareDirect) {
                            mView.showToast(throwable.getMessage());
                            mView.showResponseLoading(false);
                        }
                        mContinuePrepareStatus = PrepareStatus.ERROR;
                    }
                });
        mSubscriptions.add(mContinuePrepareSubscription);
    }

    @Override
    public void handleResponseClick() {
        // Only normal and continue modes react to a tap; any other detail state does nothing.
        if (mPeriodicExamDetail.isNormal()) {
            normalResponse();
        } else if (mPeriodicExamDetail.isContinue()) {
            continueResponse(mPeriodicExamDetail.getUserExamSession());
        }
    }

    private void normalResponse() {
        // The response loading is shown first. Each branch below, or the callback it waits for,
        // hides it again after launching or failing.
        mView.showResponseLoading(true);
        switch (mPrepareStatus) {
            case UN_START://处理可能发生的预加载未开始就显示loading
                mPrepareDirect = true;
                break;
            // The cached prepare is reused, so no second prepare request is made.
            case SUCCESS:
                createSession(mPrepare);
                break;
            // A failed preload does not block the attempt; the session is created without a paper
            // strategy.
            case ERROR:
                createSession(null);
                break;
            // Reached while the preload is STARTING. The request restarts in direct mode, and its
            // callback launches the response.
            default:
                prepareExam(mPeriodicExamDetail.getPeriodicExamSession().getId(), true);
                break;
        }
    }

    private void continueResponse(UserExamSession userExamSession) {
        // Without a user session there is nothing to continue, so only a status-error toast is
        // shown and no loading appears.
        if(userExamSession == null){
            mView.showToast(AppContextUtil.getString(R.string.ele_exp_ped_statue_error));
        }else {
            mView.showResponseLoading(true);
            switch (mContinuePrepareStatus) {
                case UN_START://处理可能发生的预加载未开始就显示loading
                    mContinuePrepareDirect = true;
                    break;
                case SUCCESS:
                    goPrepareResponse(userExamSession, null, mContinuePrepare);
                    break;
                // After a failed continue preload, the existing session opens in the standard
                // container without retrying.
                case ERROR:
                    goStandardResponse(userExamSession);
                    break;
                // Reached while the continue preload is STARTING. It restarts in direct mode, and
                // its callback opens the container.
                default:
                    continuePrepareExam(userExamSession.getUserExamSessionId(), true);
                    break;
            }
        }
    }

    /**
     * Creates the user exam session for a new attempt. With prepare data it sends a strategy
     * carrying the paper id, which is null when the prepare has no paper. Without prepare data it
     * sends only the exam id.
     */
    private void createSession(Prepare prepare) {
        Observable<UserExamSession> observable;
        if(prepare != null){
            String paperId = null;
            Paper paper = prepare.getPaper();
            if(paper != null){
                paperId = prepare.getPaper().getId();
            }
            ExamPaperStrategy examPaperStrategy = new ExamPaperStrategy(0, paperId);
            observable = mDataLayer.getExamService().createUserExamSession(getExamId(), examPaperStrategy);
        }else{
            observable = mDataLayer.getExamService().createUserExamSession(getExamId());
        }
        Subscription subscription = observable
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserExamSession>() {
                    @Override
                    public void call(UserExamSession userExamSession) {
                        if (userExamSession == null) {
                            mView.showToast(AppContextUtil.getString(R.string.ele_exp_ped_statue_error));
                            // A null session gets a toast and a reload of the detail. The reload
                            // reruns the preload for the current mode.
                            refreshExamDetail();
                        } else {
                            // The container is chosen from `mPrepareStatus`, not from the
                            // argument. After an ERROR preload, where `null` was passed, the
                            // standard container opens.
                            if(mPrepareStatus == PrepareStatus.SUCCESS) {
                                goPrepareResponse(userExamSession, mPrepare, null);
                            }else{
                                goStandardResponse(userExamSession);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showToast(throwable.getMessage());
                        // On a creation error the message is shown and the detail is reloaded, the
                        // same as for a null session.
                        refreshExamDetail();
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Shows the refresh indicator, then repeats the full detail load, including the button state
     * and the preload.
     */
    private void refreshExamDetail(){
        mView.setRefreshing(true);
        getPeriodExamDetail();
    }

    private void goStandardResponse(UserExamSession userExamSession){
        StandardResponseContainerConfig.Builder builder = getStandardResponseBuilder(userExamSession);
        StandardResponseContainerActivity.launch(mView.getActivity(), builder.build());
        // The response loading is hidden only after the launch call returns.
        mView.showResponseLoading(false);
    }

    /**
     * Callers pass either a prepare for a new session or continue data for an existing one, never
     * both. The container uses `DramaResponsePrepareDirector` to use that data.
     */
    private void goPrepareResponse(UserExamSession userExamSession, Prepare prepare, ContinuePrepare continuePrepare) {
        StandardResponseContainerConfig.Builder builder = getStandardResponseBuilder(userExamSession);
        StandardResponseContainerActivity.launch(mView.getActivity(), builder
                .setDramaDirectorClass(DramaResponsePrepareDirector.class)
                .setPrepare(prepare)
                .setContinuePrepare(continuePrepare)
                .build());
        mView.showResponseLoading(false);
    }

    /**
     * Shared container settings: the session id, a timer in the title, the answer dispatcher, the
     * score-result component and the periodic exam's description. It needs a loaded detail with a
     * periodic exam.
     */
    private StandardResponseContainerConfig.Builder getStandardResponseBuilder(UserExamSession userExamSession){
        return new StandardResponseContainerConfig.Builder()
                .setSessionId(userExamSession.getUserExamSessionId())
                .setTitleShowTimer(true)
                .setOpenAnswerDispatcher(true)
                .setResultCmp("cmp://com.nd.sdp.component.elearning-exam-player/exam_score_result")
                .setResponseDescribe(mPeriodicExamDetail.getPeriodicExam().getDescription());
    }

    @Override
    public void setResponseStatue(PeriodicExamDetail examDetail) {
        // Without a periodic exam the button is left as it was, still disabled from
        // `getPeriodExamDetail`.
        PeriodicExam periodicExam = examDetail.getPeriodicExam();
        if(periodicExam != null) {
            switch (examDetail.getPeriodicExamUserStatus()) {
                case 1:
                    mView.setResponseBtnContent(R.string.ele_exp_ped_upcoming, false);
                    break;
                case 2:
                    // Unlimited chances show plain start text. Otherwise the text includes the
                    // exam's chance value; for example, chance 3 shows 3.
                    if (isUnlimitedChance(examDetail)) {
                        mView.setResponseBtnContent(R.string.ele_exp_ped_start_immediately, true);
                    } else {
                        mView.setResponseBtnContent(mView.getBaseContext().getString(R.string.ele_exp_ped_start_immediate_chance, periodicExam.getChance()), true);
                    }
                    break;
                case 3:
                    mView.setResponseBtnContent(R.string.ele_exp_ped_continue, true);
                    break;
                case 4:
                    PeriodicExamSessionUser periodicExamSessionUser = examDetail.getPeriodicExamSessionUser();
                    if (isUnlimitedChance(examDetail)) {
                        mView.setResponseBtnContent(R.string.ele_exp_ped_test_again, true);
                    } else {
                        // With limited chances and no session-user record the button is left
                        // unchanged.
                        if (periodicExamSessionUser != null) {
                            // Remaining tries are the chance minus the sessions used. For example,
                            // chance 3 with 1 used enables the button and shows 2; with 3 used the
                            // button is disabled with the ran-out text.
                            if (periodicExamSessionUser.getUserExamSessionCount() >= periodicExam.getChance()) {
                                mView.setResponseBtnContent(R.string.ele_exp_ped_chance_ran_out, false);
                            } else {
                                mView.setResponseBtnContent(mView.getBaseContext().getString(R.string.ele_exp_ped_test_again_chance, periodicExam.getChance() - periodicExamSessionUser.getUserExamSessionCount()), true);
                            }
                        }
                    }
                    break;
                case 5: {
                    String nextSessionTime;
                    // The next session's start time is preferred. Otherwise the exam's own
                    // next-session start time is used; both are formatted as month, day, hour and
                    // minute.
                    if(examDetail.getNextPeriodicExamSession() != null){
                        nextSessionTime = TimeUtils.dateToMDhhmmString(examDetail.getNextPeriodicExamSession().getStartTime());
                    }else{
                        nextSessionTime = TimeUtils.dateToMDhhmmString(examDetail.getPeriodicExam().getNextSessionStartTime());
                    }
                    mView.setResponseBtnContent(mView.getBaseContext().getString(R.string.ele_exp_ped_next_exam_time, nextSessionTime), false);
                    break;
                }
                case 6:
                    mView.setResponseBtnContent(R.string.ele_exp_ped_finished, false);
                    break;
            }
        }
    }

    /**
     * Chance -1 means unlimited. A remainder of at least 1000 also counts as unlimited: chance
     * 1005 with 3 used gives 1002, so true, while chance 5 with 2 used gives 3, so false. A
     * missing detail or exam gives false.
     */
    private boolean isUnlimitedChance(PeriodicExamDetail examDetail){
        if(examDetail != null) {
            PeriodicExam periodicExam = examDetail.getPeriodicExam();
            if (periodicExam != null) {
                int chance = periodicExam.getChance();
                if (chance == -1){//无限次
                    return true;
                }else{
                    PeriodicExamSessionUser periodicExamSessionUser = examDetail.getPeriodicExamSessionUser();
                    int usedCount = 0;
                    if(periodicExamSessionUser != null){
                        usedCount = periodicExamSessionUser.getUserExamSessionCount();
                    }
                    // A missing session-user record counts as 0 used, so chance 1000 alone is
                    // enough for true.
                    if ((chance - usedCount) >= 1000) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void clickResponseBtn() {
        // When enrolment is needed the tap goes to the enroll page; otherwise the view starts the
        // response for the periodic exam id.
        if(isNeedEnroll()){
            clickEnrollBtn();
        }else{
            mView.startResponse(mPeriodExamId);
        }
    }

    @Override
    public String getExamId() {
        // Returns null when the detail, its session or the session's exam is missing.
        // `createSession` passes this value to the exam service as it is.
        String examId = null;
        if(mPeriodicExamDetail != null) {
            PeriodicExamSession periodicExamSession = mPeriodicExamDetail.getPeriodicExamSession();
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
    public int getPassModel() {
        // Defaults to 0 under the same missing-data conditions as `getExamId`.
        int passModel = 0;
        if(mPeriodicExamDetail != null) {
            PeriodicExamSession periodicExamSession = mPeriodicExamDetail.getPeriodicExamSession();
            if (periodicExamSession != null) {
                PeriodicExamSession.Exam exam = periodicExamSession.getExam();
                if (exam != null) {
                    passModel = exam.getPassModel();
                }
            }
        }
        return passModel;
    }

    /***********************报名************************/

    private void checkEnrollStatue(PeriodicExamDetail examDetail){
        // When enrolment is needed the enroll area is shown and the response button is not set
        // here. Otherwise both enroll views are hidden and the button follows the user status.
        if(isNeedEnroll()){//需要报名
            mView.setEnrollVisibility(true);
            int type = getEnrollModelType();
            // If the enroll component is not available, only a hint is shown and no enroll event
            // is sent.
            if(ComponentHelper.isEnrollComponentExist()){
                // If the container already holds an enroll view, a refresh event is sent instead
                // of adding another one.
                if(mView.isEnrollContainChild()){
                    refreshWholeEnroll(type);
                }else{
                    triggerWholeEnroll(type);
                }
                mView.setEnrollHintVisibility(false);
            }else{
                mView.setEnrollHintVisibility(true);
            }
        }else{
            mView.setEnrollVisibility(false);
            mView.setEnrollHintVisibility(false);
            setResponseStatue(examDetail);
        }
    }

    private int getEnrollModelType(){
        return 0;
    }

    private boolean isNeedEnroll(){
        return false;
    }

    private void clickEnrollBtn(){
        // Marks the view to refresh on resume, since the enroll page opens on top of this screen.
        mView.setIsRefreshByResume(true);
        GoPageHelper.goPageToEnroll(mView.getActivity(), mPeriodExamId, String.valueOf(getEnrollModelType()));
    }

    private void triggerWholeEnroll(int type){
        MapScriptable param = new MapScriptable();
        param.put("KEY_ELENROLL_CONTAINER", mView.getActivity());
        param.put("KEY_ELENROLL_UNIT_ID", mPeriodExamId);
        // The presenter's hash code is sent as the target key. `refreshWholeEnroll` sends the same
        // key, so both events name the same target.
        param.put("KEY_ELENROLL_TARGET_HASHCODE", hashCode());
        param.put("KEY_ELENROLL_CONTAINER_ID", mView.getEnrollContainerId());
        param.put("type", type);
        AppFactory.instance().triggerEvent(mView.getBaseContext(), "ELENROLL_ADD_ENROLL_SIMPLE", param);
    }

    private void refreshWholeEnroll(int type){
        // The container and its id are not sent again; the unit id, target key and type are enough
        // for the refresh event.
        MapScriptable param = new MapScriptable();
        param.put("KEY_ELENROLL_UNIT_ID", mPeriodExamId);
        param.put("KEY_ELENROLL_TARGET_HASHCODE", hashCode());
        param.put("type", type);
        AppFactory.instance().triggerEvent(mView.getBaseContext(), "ELENROLL_ENROLL_REFRESH", param);
    }

    private void showGetDataErrorView(){
        // Used only when the detail response is null; request failures show the throwable's
        // message instead.
        mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_unknown_error));
    }
}
