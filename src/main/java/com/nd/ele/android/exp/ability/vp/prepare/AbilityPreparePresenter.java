/*
 * Drives the preparation screen of an ability exam, from the first access check to opening the
 * answering container. start() checks the access rules for the exam, then loads the exam detail
 * and, based on it, either prefetches the "prepare" or "continue prepare" data or switches the
 * screen to enrollment. A tap on the response button reads the prefetch status: it uses a cached
 * result, reuses a recorded failure, starts a fetch, or flags a fetch still in flight so that its
 * callback carries on the navigation. Each request is subscribed on the io scheduler and delivered
 * on the ui scheduler of the provider. Status fields and "direct" flags are shared between the
 * click handlers and those callbacks.
 */
package com.nd.ele.android.exp.ability.vp.prepare;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.ability.common.helper.GoPageHelper;
import com.nd.ele.android.exp.ability.common.type.PrepareStatus;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.core.common.helper.ComponentHelper;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerConfig;
import com.nd.ele.android.exp.core.data.director.DramaResponsePrepareDirector;
import com.nd.ele.android.exp.core.data.manager.ExpLocalLogManager;
import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.ExamPaperStrategy;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.Prepare;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.ability.AbilityExam;
import com.nd.ele.android.exp.data.model.ability.AbilityExamDetail;
import com.nd.ele.android.exp.data.model.ability.AbilityExamUser;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.ele.timer.core.GetTimeable;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements the prepare contract for one exam id; every request subscription is collected so the
 * view can cancel all of them at once.
 */
class AbilityPreparePresenter implements AbilityPrepareContract.Presenter {
    public static final String TAG = "AbilityPreparePresenter";
    private final DataLayer mDataLayer;
    private final BaseSchedulerProvider mSchedulerProvider;
    /**
     * Collects every request subscription; unSubscribe() clears it, which cancels pending requests
     * but keeps the composite usable for later requests.
     */
    private CompositeSubscription mSubscriptions;
    private final AbilityPrepareContract.View mView;
    private final String mAbilityExamId;
    /**
     * Set only when a non-null detail arrives; handleResponseClick, getExamId, getPassModel and
     * getStandardResponseBuilder dereference it, so they need a loaded detail.
     */
    private AbilityExamDetail mExamDetail;

    private Prepare mPrepare;
    /**
     * When true, the next prepare result (success or null) goes straight on to createSession
     * instead of only being cached.
     */
    private boolean mPrepareDirect;
    private ContinuePrepare mContinuePrepare;
    /**
     * Same role as mPrepareDirect, for the continue-prepare fetch that leads to goPrepareResponse
     * or goStandardResponse.
     */
    private boolean mContinuePrepareDirect;
    private boolean mIsShowEnrollBtn;

    /**
     * Moves from UN_START to STARTING when a fetch begins, then to SUCCESS or ERROR;
     * normalResponse branches on it.
     */
    private PrepareStatus mPrepareStatus = PrepareStatus.UN_START;
    private PrepareStatus mContinuePrepareStatus = PrepareStatus.UN_START;

    AbilityPreparePresenter(DataLayer dataLayer, AbilityPrepareContract.View prepareView,
                            BaseSchedulerProvider schedulerProvider, String abilityExamId) {
        mDataLayer = dataLayer;
        mView = prepareView;
        mSchedulerProvider = schedulerProvider;
        mAbilityExamId = abilityExamId;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        // The loading indicator stays on until getExamDetail receives a non-null detail; the error
        // paths replace it with the error indicator instead.
        ExpLog.iLocal(TAG, "action=start");
        mView.setLoadingIndicator(true);
        getActionRules();
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    @Override
    public void onResume() {

    }

    /**
     * Asks the gateway about the "ability_exam_access" action for this exam. A controlled result
     * is handed to handleActionControl, any other result moves on to the exam detail, and a
     * failure shows its message.
     */
    private void getActionRules() {
        Subscription actionRulesSubscribe = mDataLayer.getAbilityGatewayService().
                actionRules(mAbilityExamId, "ability_exam_access")
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<ActionRules>() {
                    @Override
                    public void call(ActionRules actionRules) {
                        if (isActionControl(actionRules)) {
                            handleActionControl(actionRules);
                        } else {
                            getExamDetail();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });
        mSubscriptions.add(actionRulesSubscribe);
    }

    /**
     * A null rules object counts as "not controlled", so the screen goes on to load the detail;
     * only an explicit false result blocks it.
     */
    private boolean isActionControl(ActionRules actionRules) {
        return actionRules != null && !actionRules.isResult();
    }

    /**
     * "redirect" with a non-empty cmp link shows the message, opens the link and finishes the
     * activity. "prompt" shows the message and finishes. A missing action, missing link or unknown
     * code shows the generic data error and keeps the screen open.
     */
    private void handleActionControl(ActionRules actionRules) {
        ActionRules.Action action = actionRules.getAction();
        if (action == null) {
            mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
        } else if ("redirect".equals(action.getCode())) {
            ActionRules.Action.Params params = action.getParams();
            if (params == null || params.getCmpLink() == null || params.getCmpLink().isEmpty()) {
                mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
            } else {
                mView.showToast(action.getMessage());
                ExpGoPageHelper.goPage(mView.getActivity(), params.getCmpLink());
                mView.getActivity().finish();
            }
        } else if ("prompt".equals(action.getCode())) {
            mView.showToast(action.getMessage());
            mView.getActivity().finish();
        } else {
            mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
        }
    }

    @Override
    public void getExamDetail() {
        // Disables the response button while the detail loads, because a click needs mExamDetail
        // and the prefetch status that this call sets up.
        mView.setResponseBtnEnable(false);
        Subscription getExamDetailSubscribe = mDataLayer.getAbilityGatewayService().getAbilityExamDetail(mAbilityExamId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<AbilityExamDetail>() {
                    @Override
                    public void call(AbilityExamDetail examDetail) {
                        if (examDetail == null) {
                            mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
                            ExpLog.e(TAG, "examDetail is null!");
                        } else {
                            // Seeds the server clock from the detail's server time and gives
                            // ServerTimeUtils a callback that asks the answer service for the
                            // current server time.
                            ServerTimeUtils.init(mView.getBaseContext(), TimeUtils.formatLong(examDetail
                                    .getServerTime()), new GetTimeable() {
                                @Override
                                public long queryTime() {
                                    return mDataLayer.getAnswerService().getServerTime();
                                }
                            });
                            mView.setLoadingIndicator(false);
                            mExamDetail = examDetail;
                            mView.refreshView(examDetail);
                            // User status 6 marks the exam as finished: the enroll area is hidden,
                            // the button is disabled, and neither a prefetch nor the enrollment
                            // check runs.
                            if (examDetail.getAbilityExamUserStatus() == 6) {
                                mView.setEnrollVisibility(false);
                                mView.setResponseBtnContent(R.string.ele_exp_ability_finished, false);
                            } else {
                                // Prefetches with goDirect false, so the result is only cached
                                // until the user taps. A continuing exam without a user session
                                // gets no prefetch, and its status stays UN_START.
                                if (mExamDetail.isNormal()) {
                                    prepareExam(mAbilityExamId, false);
                                } else if (mExamDetail.isContinue() && mExamDetail.getUserExamSession() != null) {
                                    continuePrepareExam(mExamDetail.getUserExamSession().getUserExamSessionId(),
                                            false);
                                }
                                checkEnrollStatue(examDetail); //返回的对象包含了考试和用户信息
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });
        mSubscriptions.add(getExamDetailSubscribe);
    }

    /**
     * Fetches prepare data and records the outcome in mPrepareStatus. goDirect tells the callback
     * whether a click is already waiting. Reloading the detail calls this again with false, which
     * resets any earlier waiting flag.
     */
    private void prepareExam(String userExamSessionId, boolean goDirect) {
        mPrepareDirect = goDirect;
        mPrepareStatus = PrepareStatus.STARTING;

        Subscription getPrepareSubscribe = mDataLayer.getAbilityGatewayService().getPrepare(userExamSessionId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Prepare>() {
                    @Override
                    public void call(Prepare prepare) {
                        // A null prepare is treated as an error. A waiting click still proceeds,
                        // by creating a session without a paper strategy.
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
                    // Toast and loading reset only matter when a click is waiting. Without one,
                    // the ERROR status makes the next tap go to createSession(null).
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (mPrepareDirect) {
                            mView.showToast(throwable.getMessage());
                            mView.showResponseLoading(false);
                        }
                        mPrepareStatus = PrepareStatus.ERROR;
                    }
                });
        mSubscriptions.add(getPrepareSubscribe);
    }

    /**
     * Mirrors prepareExam for an exam already in progress, keyed by the user exam session id.
     * Success opens the prepare response container, and a null result falls back to the standard
     * container.
     */
    private void continuePrepareExam(String userExamSessionId, boolean goDirect) {
        mContinuePrepareDirect = goDirect;
        mContinuePrepareStatus = PrepareStatus.STARTING;

        Subscription continuePrepareSubscribe = mDataLayer.getAbilityGatewayService().getContinuePrepare(userExamSessionId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<ContinuePrepare>() {
                    @Override
                    public void call(ContinuePrepare continuePrepare) {
                        if (continuePrepare == null) {
                            mContinuePrepareStatus = PrepareStatus.ERROR;
                            ExpLog.e(TAG, "continuePrepare is null!");
                            if (mContinuePrepareDirect) {
                                // Reads the session from mExamDetail rather than from the call
                                // argument. Both come from the same detail unless the detail was
                                // reloaded in between.
                                goStandardResponse(mExamDetail.getUserExamSession());
                            }
                        } else {
                            mContinuePrepare = continuePrepare;
                            mContinuePrepareStatus = PrepareStatus.SUCCESS;
                            if (mContinuePrepareDirect) {
                                goPrepareResponse(mExamDetail.getUserExamSession(), null, continuePrepare);
                            }
                            ExpLog.iLocal(TAG, ExpLocalLogManager.formatPaper("continuePrepare", continuePrepare.getPaper()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (mContinuePrepareDirect) {
                            mView.showToast(throwable.getMessage());
                            mView.showResponseLoading(false);
                        }
                        mContinuePrepareStatus = PrepareStatus.ERROR;
                    }
                });
        mSubscriptions.add(continuePrepareSubscribe);
    }

    /**
     * An exam that is neither normal nor continuing leaves this click with no effect.
     */
    @Override
    public void handleResponseClick() {
        if (mExamDetail.isNormal()) {
            normalResponse();
        } else if (mExamDetail.isContinue()) {
            continueResponse(mExamDetail.getUserExamSession());
        }
    }

    /**
     * Shows loading, then acts on the prefetch status. Example: the user taps while getPrepare is
     * still running (STARTING), so the flag becomes true; when the prepare arrives, its callback
     * sees the flag and calls createSession(prepare). In UN_START a new fetch starts with goDirect
     * true.
     */
    private void normalResponse() {
        mView.showResponseLoading(true);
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
            default:
                prepareExam(mAbilityExamId, true);
                break;
        }
    }

    /**
     * A continuing exam needs its user session; without one, a status-error toast is shown and
     * nothing starts.
     */
    private void continueResponse(UserExamSession userExamSession) {
        if (userExamSession == null) {
            mView.showToast(AppContextUtil.getString(R.string.ele_exp_ability_statue_error));
        } else {
            mView.showResponseLoading(true);
            // Same dispatch as normalResponse, except that a failed continue-prepare still opens
            // the standard container with the existing session.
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
                default:
                    continuePrepareExam(userExamSession.getUserExamSessionId(), true);
                    break;
            }
        }
    }

    /**
     * With a prepare, the session is created with an ExamPaperStrategy(0, paperId). paperId stays
     * null when the prepare has no paper. Without a prepare, the plain creation call is used. Both
     * need mExamDetail for getExamId().
     */
    private void createSession(Prepare prepare) {
        Observable<UserExamSession> createSessionObservable;
        if (prepare != null) {
            String paperId = null;
            Paper septPaper = prepare.getPaper();
            if (septPaper != null) {
                paperId = prepare.getPaper().getId();
            }
            ExamPaperStrategy examPaperStrategy
                    = new ExamPaperStrategy(0, paperId);
            createSessionObservable
                    = mDataLayer.getExamService().createUserExamSession(getExamId(), examPaperStrategy);
        } else {
            createSessionObservable = mDataLayer.getExamService().createUserExamSession(getExamId());
        }
        Subscription createSessionSubscribe = createSessionObservable
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserExamSession>() {
                    @Override
                    public void call(UserExamSession userExamSession) {
                        // A null session or a failure shows a toast and reloads the detail, which
                        // refreshes the button and the prefetch. Otherwise the container type is
                        // chosen from mPrepareStatus: only SUCCESS carries the cached prepare.
                        if (userExamSession == null) {
                            mView.showToast(AppContextUtil.getString(R.string.ele_exp_ability_statue_error));
                            refreshExamDetail();
                        } else if (mPrepareStatus == PrepareStatus.SUCCESS) {
                            goPrepareResponse(userExamSession, mPrepare, null);
                        } else {
                            goStandardResponse(userExamSession);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showToast(throwable.getMessage());
                        refreshExamDetail();
                    }
                });
        mSubscriptions.add(createSessionSubscribe);
    }

    /**
     * Turns on the view's refreshing indicator and reruns getExamDetail. That call disables the
     * button and restarts the prefetch with goDirect false.
     */
    private void refreshExamDetail() {
        mView.setRefreshing(true);
        getExamDetail();
    }

    /**
     * Opens the container with only the shared settings, then clears the button's loading state
     * that the click turned on.
     */
    private void goStandardResponse(UserExamSession userExamSession) {
        StandardResponseContainerConfig.Builder builder = getStandardResponseBuilder(userExamSession);
        StandardResponseContainerActivity.launch(mView.getActivity(), builder.build());
        mView.showResponseLoading(false);
    }

    /**
     * Adds the prepare director and the prefetched data. At each call site one of prepare and
     * continuePrepare is null: the new-session path passes a prepare, and the continue path passes
     * a continue prepare.
     */
    private void goPrepareResponse(UserExamSession userExamSession, Prepare prepare,
                                   ContinuePrepare continuePrepare) {
        StandardResponseContainerConfig.Builder builder = getStandardResponseBuilder(userExamSession);
        StandardResponseContainerActivity.launch(mView.getActivity(), builder
                .setDramaDirectorClass(DramaResponsePrepareDirector.class)
                .setPrepare(prepare)
                .setContinuePrepare(continuePrepare)
                .build());
        mView.showResponseLoading(false);
    }

    /**
     * Settings shared by both launch paths: session id, timer in the title, answer dispatcher, the
     * ability result component, and the exam description. It needs a non-null session and a
     * non-null exam in mExamDetail.
     */
    private StandardResponseContainerConfig.Builder getStandardResponseBuilder
            (UserExamSession userExamSession) {
        return new StandardResponseContainerConfig.Builder()
                .setSessionId(userExamSession.getUserExamSessionId())
                .setTitleShowTimer(true)
                .setOpenAnswerDispatcher(true)
                .setResultCmp("cmp://com.nd.sdp.component.elearning-exam-player/ability_result")
                .setResponseDescribe(mExamDetail.getExam().getDescription());
    }

    /**
     * When enrollment is needed, the enroll area replaces the normal button state. The enroll
     * component is refreshed if the view's container already holds it, and added otherwise. If the
     * component is absent, a hint is shown instead. When enrollment is not needed, both enroll
     * views are hidden and the button is set from the user status.
     */
    private void checkEnrollStatue(AbilityExamDetail examDetail) {
        mIsShowEnrollBtn = isNeedEnroll(examDetail);
        if (mIsShowEnrollBtn) {
            mView.setEnrollVisibility(true);
            int type = getEnrollModelType();
            if (ComponentHelper.isEnrollComponentExist()) {
                if (mView.isEnrollContainChild()) {//勿删，如果Activity已经启动过报名容器会有Child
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
     * Fixed at 0. It is sent as "type" in both enroll events and as the string "0" when opening
     * the enroll page.
     */
    private int getEnrollModelType() {
        return 0;
    }

    private boolean isNeedEnroll(AbilityExamDetail examDetail) {
        return (examDetail != null) && examDetail.isNeedEnroll();
    }

    /**
     * Maps the user status to the button text and its enabled flag: 1 upcoming (disabled), 2
     * start, 3 continue, 4 retry, 6 finished (disabled). Any other status, or a missing exam,
     * leaves the button unchanged.
     */
    @Override
    public void setResponseStatue(AbilityExamDetail abilityExamDetail) {
        AbilityExam.Exam exam = abilityExamDetail.getExam();
        if (exam != null) {
            switch (abilityExamDetail.getAbilityExamUserStatus()) {
                case 1:
                    mView.setResponseBtnContent(R.string.ele_exp_ability_upcoming, false);
                    break;
                case 2:
                    if (isUnlimitedChance(abilityExamDetail)) {
                        mView.setResponseBtnContent(R.string.ele_exp_ability_start_immediately, true);
                    } else {
                        // Limited start: the button text is formatted with the exam's chance
                        // count, for example 3 gives the "start immediately" text with 3.
                        int chance = exam.getChance();
                        mView.setResponseBtnContent(mView.getBaseContext().getString(R.string
                                .ele_exp_ability_start_immediate_chance, chance), true);
                    }
                    break;
                case 3:
                    mView.setResponseBtnContent(R.string.ele_exp_ability_continue, true);
                    break;
                case 4:
                    AbilityExamUser examUser = abilityExamDetail.getAbilityExamUser();
                    if (isUnlimitedChance(abilityExamDetail)) {
                        mView.setResponseBtnContent(R.string.ele_exp_ability_test_again, true);
                    } else {
                        // Example: chance 3 with sessionCount 1 gives the "test again" text with 3
                        // - 1 = 2, enabled; sessionCount 3 gives "chance ran out", disabled. A
                        // null user record leaves the button unchanged.
                        if (examUser != null) {
                            if (examUser.getSessionCount() >= exam.getChance()) {
                                mView.setResponseBtnContent(R.string.ele_exp_ability_chance_ran_out, false);
                            } else {
                                mView.setResponseBtnContent(mView.getBaseContext().getString(R.string
                                        .ele_exp_ability_test_again_chance, exam.getChance() - examUser.getSessionCount()), true);
                            }
                        }
                    }
                    break;
                case 6:
                    mView.setResponseBtnContent(R.string.ele_exp_ability_finished, false);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Returns true for chance -1, or when the remaining chances (chance minus the user's session
     * count, 0 with no user record) are at least 1000. Example: chance 1000 with 0 sessions gives
     * 1000, which is unlimited; with 1 session it gives 999, which is treated as limited. A
     * missing exam returns false.
     */
    private boolean isUnlimitedChance(AbilityExamDetail examDetail) {
        //无限次考试考试次数默认是1000
        AbilityExam.Exam exam = examDetail.getExam();
        if (exam == null) {
            return false;
        } else {
            int examChance = exam.getChance();
            int noLimitChance = 1000;
            //有些会是-1
            if (examChance == -1) {
                return true;
            } else {
                AbilityExamUser examUser = examDetail.getAbilityExamUser();
                int recorderCount = 0;
                if (examUser != null) {
                    recorderCount = examUser.getSessionCount();
                }
                return (examChance - recorderCount) >= noLimitChance;
            }
        }
    }

    /**
     * In enrollment mode, the view is told to refresh on resume and the button is disabled before
     * the enroll page opens, so the screen reloads when the user returns. Otherwise the view
     * starts answering for this exam id.
     */
    @Override
    public void clickResponseBtn() {
        if (mIsShowEnrollBtn) {//跳入报名组件
            mView.setIsRefreshByResume(true);
            mView.setResponseBtnEnable(false);
            GoPageHelper.goPageToEnroll(mView.getActivity(), mAbilityExamId, String.valueOf(getEnrollModelType()));
        } else { //执行答题操作（一般答题）
            mView.startResponse(mAbilityExamId);
        }
    }

    /**
     * Returns null when the detail has no exam; it still needs mExamDetail to be loaded.
     */
    @Override
    public String getExamId() {
        AbilityExam.Exam exam = mExamDetail.getExam();
        return exam == null ? null : exam.getId();
    }

    /**
     * Falls back to pass model 0 when the detail has no exam.
     */
    @Override
    public int getPassModel() {
        AbilityExam.Exam exam = mExamDetail.getExam();
        return exam == null ? 0 : exam.getPassModel();
    }

    /**
     * Raises the add-enroll event with the host activity, the container id, this exam id, the
     * type, and this presenter's hashCode under the target key.
     */
    private void triggerWholeEnroll(int type) {
        MapScriptable param = new MapScriptable<>();
        param.put("KEY_ELENROLL_CONTAINER", mView.getActivity());
        param.put("KEY_ELENROLL_UNIT_ID", mAbilityExamId);
        param.put("KEY_ELENROLL_TARGET_HASHCODE", hashCode());
        param.put("KEY_ELENROLL_CONTAINER_ID", mView.getEnrollContainerId());
        param.put("type", type);
        AppFactory.instance().triggerEvent(mView.getBaseContext(), "ELENROLL_ADD_ENROLL_SIMPLE", param);
    }

    /**
     * Refresh event for an enroll view already added to the container, so only the unit id, the
     * target hashCode and the type are sent.
     */
    private void refreshWholeEnroll(int type) {
        MapScriptable param = new MapScriptable<>();
        param.put("KEY_ELENROLL_UNIT_ID", mAbilityExamId);
        param.put("KEY_ELENROLL_TARGET_HASHCODE", hashCode());
        param.put("type", type);
        AppFactory.instance().triggerEvent(mView.getBaseContext(), "ELENROLL_ENROLL_REFRESH", param);
    }
}
