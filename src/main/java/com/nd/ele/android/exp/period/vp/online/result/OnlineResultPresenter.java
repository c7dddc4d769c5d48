/*
 * Drives the online exam result screen. It loads the result and the question marking for one
 * session, then tells the view what to show: error states, header data, answer card, share button
 * and retake button. start fetches on the IO scheduler and delivers on the UI scheduler, then
 * stores the response in mResultAndQuestionMark. The name, id, pass-model, share and retake paths
 * all read that stored response, so they only have data after a successful load. A retake creates
 * a new session, opens the answer player and closes this screen. If creating the session fails,
 * the result is fetched again. All subscriptions share one CompositeSubscription, which
 * unSubscribe clears.
 */
package com.nd.ele.android.exp.period.vp.online.result;

import android.content.Context;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerConfig;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.data.exception.ExpBizException;
import com.nd.ele.android.exp.data.exception.ExpOtherException;
import com.nd.ele.android.exp.data.model.NewModuleSetting;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.ShareLink;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndQuestionMark;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.util.ExamPlayerDependencyUtil;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

class OnlineResultPresenter implements OnlineResultContract.Presenter {

    public static final String TAG = "OnlineResultPresenter";
    /**
     * Passed as the page-size argument of the gateway call that loads the result and question
     * marks.
     */
    private static final int PAGE_SIZE = 11;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final OnlineResultContract.View mView;
    private final DataLayer mDataLayer;
    private final OnlineResultConfig mResultConfig;
    private CompositeSubscription mSubscriptions;
    /**
     * Null until the first successful load; getExamId, getExamName, getPassModel and
     * setResponseBtn read it to derive exam data.
     */
    private PeriodicResultAndQuestionMark mResultAndQuestionMark;
    /**
     * Replaced only when a response contains a paper, so a response without a paper reuses the
     * parts from an earlier load, or null.
     */
    private List<Paper.Part> mPaperParts;


    OnlineResultPresenter(DataLayer dataLayer, OnlineResultContract.View view,
                          BaseSchedulerProvider schedulerProvider, OnlineResultConfig resultConfig) {
        this.mDataLayer = dataLayer;
        this.mView = view;
        this.mSchedulerProvider = schedulerProvider;
        this.mResultConfig = resultConfig;
        this.mSubscriptions = new CompositeSubscription();
    }

    /**
     * The loading indicator goes on before the request; only the success path with a usable
     * session turns it off, while the error paths hand over to showErrorIndicator instead.
     */
    @Override
    public void start() {
        ExpLog.iLocal(TAG, "action=start");
        this.mView.setLoadingIndicator(true);
        getResultAndQuestionMark();
    }

    /**
     * clear() unsubscribes every pending request but leaves the composite usable, so a later start
     * or retry can still add subscriptions.
     */
    @Override
    public void unSubscribe() {
        if (this.mSubscriptions != null) {
            this.mSubscriptions.clear();
        }
    }

    /**
     * 获取结果和题目批阅信息
     */
    private void getResultAndQuestionMark() {
        Subscription subscribe = mDataLayer.getOnlineExamGatewayService().getResultAndQuestionMark(mResultConfig.getSessionId(),
                mResultConfig.getUserLatestAnswerTime(), PAGE_SIZE).subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui()).subscribe(new Action1<PeriodicResultAndQuestionMark>() {
                    @Override
                    public void call(PeriodicResultAndQuestionMark resultAndQuestionMark) {
                        // A null response and a missing session, or one with status 0, both end in
                        // an error indicator. Only the second case carries a specific message.
                        if (resultAndQuestionMark == null) {
                            mView.showErrorIndicator(new ExpOtherException());
                        } else {
                            UserExamSession session = resultAndQuestionMark.getUserExamSession();
                            if (session == null || session.getStatus() == 0) {
                                ExpBizException exception = new ExpBizException(
                                        AppContextUtil.getString(R.string.ele_exp_ped_answering_no_result));
                                mView.showErrorIndicator(exception);
                            } else {
                                mView.setLoadingIndicator(false);
                                mResultAndQuestionMark = resultAndQuestionMark;
                                // The response is stored before the share setting, view refresh
                                // and retake button are handled, since getExamName and
                                // getPassModel read it during those calls.
                                handleShareSetting(mResultAndQuestionMark.getModuleSettings());
                                mView.refreshView(resultAndQuestionMark);
                                if (resultAndQuestionMark.getPaper() != null) {
                                    mPaperParts = resultAndQuestionMark.getPaper().getParts();
                                }
                                // The answer card is built from the paper parts combined with each
                                // question's marking from the response.
                                List<ResultAnswerCardInfo> periodAnswerCardInfos = ResultAnswerCardInfo
                                        .generalAnswerCardInfos(mPaperParts, resultAndQuestionMark.getUserQuestionMarks());
                                mView.showAnswerCard(periodAnswerCardInfos);
                                setResponseBtn(mResultAndQuestionMark);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showErrorIndicator(throwable);
                    }
                });
        mSubscriptions.add(subscribe);
    }

    @Override
    public void clickResponse() {
        mView.showResponseLoading(true);
        createSession();
    }

    /**
     * 创建一个新的session
     */
    private void createSession() {
        Subscription subscribe = mDataLayer.getExamService().createUserExamSession(getExamId())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserExamSession>() {
                    @Override
                    public void call(UserExamSession userExamSession) {
                        if (userExamSession == null) {
                            mView.showToast(AppContextUtil.getString(R.string.ele_exp_ped_statue_error));
                            mView.showResponseLoading(false);
                            refreshResultAndQuestionMark();
                        } else {
                            goStandardResponse(userExamSession);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showToast(throwable.getMessage());
                        mView.showResponseLoading(false);
                        refreshResultAndQuestionMark();
                    }
                });
        mSubscriptions.add(subscribe);
    }

    /**
     * The refreshing indicator marks this as a reload rather than a first load; success and error
     * are handled by the same fetch path.
     */
    private void refreshResultAndQuestionMark() {
        mView.setRefreshing(true);
        getResultAndQuestionMark();
    }

    /**
     * 进入到标准答题器
     */
    private void goStandardResponse(UserExamSession userExamSession) {
        StandardResponseContainerActivity.launch(mView.getStartActivityContext(),
                new StandardResponseContainerConfig.Builder()
                        .setSessionId(userExamSession.getUserExamSessionId())
                        .setTitleShowTimer(true)
                        .setOpenAnswerDispatcher(true)
                        .setResultCmp("cmp://com.nd.sdp.component.elearning-exam-player/online_exam_score_result")
                        .setResponseDescribe(mResultAndQuestionMark.getPeriodicExamSession().getExam().getDescription())
                        .setFloatBtnConfig(new ExpFloatBtnConfig.Builder()
                                .setShowFeedback(true)
                                .build())
                        .setExamName(getExamName())
                        .build());
        mView.showResponseLoading(false);
        EventBus.postEventSticky("ele.exp.ped.refresh_prepare_fragment");
        mView.finishActivity();
    }

    @Override
    public int getPassModel() {
        int passModel = 0;
        if (mResultAndQuestionMark != null) {
            PeriodicExamSession periodicExamSession = mResultAndQuestionMark.getPeriodicExamSession();
            if (periodicExamSession != null) {
                PeriodicExamSession.Exam exam = periodicExamSession.getExam();
                if (exam != null) {
                    passModel = exam.getPassModel();
                }
            }
        }
        return passModel;
    }

    @Override
    public void setResponseBtn(PeriodicResultAndQuestionMark resultAndQuestionMark) {
        if (isShowResponseBtn(resultAndQuestionMark)) {
            mView.setResponseBtnVisibility(View.VISIBLE);
            // This line can read the exam without null checks because isShowResponseBtn returns
            // true only when both the periodic session and the exam are non-null.
            int totalChance = resultAndQuestionMark.getPeriodicExamSession().getExam().getChance();
            if (totalChance == -1) {
                setResponseBtnContent(R.string.ele_exp_ped_test_again, true);
            } else {
                // Remaining attempts are the exam's chance minus the sessions used: a chance of 3
                // with 1 session gives 2.
                mView.setResponseBtnContent(mView.getBaseContext().getString(R.string.ele_exp_ped_test_again_chance,
                        totalChance - resultAndQuestionMark.getTotalSessionNumber()), true);
            }
        } else {
            mView.setResponseBtnVisibility(View.GONE);
        }
    }

    /**
     * Besides the config flag, a limited exam needs attempts left: a chance of 3 with 3 sessions
     * gives 0, so the button stays hidden.
     */
    private boolean isShowResponseBtn(PeriodicResultAndQuestionMark resultAndQuestionMark) {
        boolean isShowBtn = false;
        PeriodicExamSession periodicExamSession = resultAndQuestionMark.getPeriodicExamSession();
        if (periodicExamSession != null) {
            PeriodicExamSession.Exam exam = periodicExamSession.getExam();
            // A chance of -1 means unlimited retakes, so the button is shown regardless of the
            // session count.
            if (mResultConfig.isShowRestartBtn() && exam != null && (exam.getChance() == -1 || exam.getChance() - resultAndQuestionMark
                    .getTotalSessionNumber() > 0)) {
                isShowBtn = true;
            }
        }
        return isShowBtn;
    }

    private void setResponseBtnContent(int resId, boolean isEnable) {
        mView.setResponseBtnContent(AppContextUtil.getString(resId), isEnable);
    }

    /**
     * The share button is only shown here, never hidden. If a reload finds the setting closed, a
     * button shown earlier stays visible.
     */
    private void handleShareSetting(List<NewModuleSetting> newModuleSettings) {
        // 64: share module setting type
        if (isTypeStatusOpen(newModuleSettings, 64)
                && ExamPlayerDependencyUtil.hasEleShareDependency()) {
            mView.showShareBtn();
        }
    }

    /**
     * The first setting with a matching type decides the answer, so later duplicates are ignored;
     * a null list or no match gives false.
     */
    private boolean isTypeStatusOpen(List<NewModuleSetting> moduleSettings, int type) {
        if (moduleSettings != null) {
            for (NewModuleSetting moduleSetting : moduleSettings) {
                if (moduleSetting.getType() == type) {
                    return moduleSetting.isStatusOpen();
                }
            }
        }
        return false;
    }

    @Override
    public void clickShareBtn(Context context) {
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("shareTitle", context.getString(
                R.string.ele_exp_ped_exam_share_info, getExamName()));
        mapScriptable.put("shareImgURL", "");

        // Without a share link, both jump URLs are left out of the payload, and the share event is
        // sent with just the title and image fields.
        ShareLink shareLink = mResultAndQuestionMark.getShareLink();
        if (shareLink != null) {
            mapScriptable.put("shareJumpWebURL", shareLink.getWebLink());
            mapScriptable.put("shareJumpCmpURL", shareLink.getCmpLink());
        }

        AppFactory.instance().triggerEvent(context, "event_ele_social_share_on_menu", mapScriptable);
    }

    @Override
    public String getExamName() {
        String examName = null;
        if (mResultAndQuestionMark != null) {
            PeriodicExamSession periodicExamSession = mResultAndQuestionMark.getPeriodicExamSession();
            if (periodicExamSession != null) {
                PeriodicExamSession.Exam exam = periodicExamSession.getExam();
                if (exam != null) {
                    examName = exam.getName();
                }
            }
        }
        return examName;
    }

    /**
     * Same null-safe walk as getExamName. A null id here is passed straight into
     * createUserExamSession.
     */
    private String getExamId() {
        String examId = null;
        if (mResultAndQuestionMark != null) {
            PeriodicExamSession periodicExamSession = mResultAndQuestionMark.getPeriodicExamSession();
            if (periodicExamSession != null) {
                PeriodicExamSession.Exam exam = periodicExamSession.getExam();
                if (exam != null) {
                    examId = exam.getId();
                }
            }
        }
        return examId;
    }
}
