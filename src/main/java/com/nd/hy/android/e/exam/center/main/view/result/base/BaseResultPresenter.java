/*
 * Loads one exam session and its exam detail for a result screen, merges the detail into the
 * session's UserExam, and drives the view from the merged data. start() runs getExamSession, then
 * getExamDetail inside flatMap, and the success callback updates mUserExam before it derives
 * mExamTimeZoneType. The view then gets its data, walkthrough, ranking, share and response button
 * in that order. setResponseBtn reads the zone type, so it has to run last. Each request goes into
 * mSubscriptions, which unSubscribe clears, and subclasses supply the share component URL, two
 * button labels and a post-load hook.
 */
package com.nd.hy.android.e.exam.center.main.view.result.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.exam.center.data.model.ExamCenterInfo;
import com.nd.hy.android.e.exam.center.data.model.ExamDetail;
import com.nd.hy.android.e.exam.center.data.model.ModuleSettings;
import com.nd.hy.android.e.exam.center.data.model.UserExam;
import com.nd.hy.android.e.exam.center.data.model.UserExamData;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.main.common.config.ResultConfig;
import com.nd.hy.android.e.exam.center.main.common.type.ExamTimeZoneType;
import com.nd.hy.android.e.exam.center.main.helper.ExamTimeZoneTypeHelper;
import com.nd.hy.android.e.exam.center.main.utils.DateUtil;
import com.nd.hy.android.e.exam.center.main.utils.ExamCenterDependencyUtil;
import com.nd.hy.android.e.exam.center.main.view.base.schedulers.BaseSchedulerProvider;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseResultPresenter implements ResultContract.Presenter {

    /**
     * Null until the first exam detail loads; initExamTimeZoneType sets it, and the
     * response-button logic compares against it.
     */
    protected ExamTimeZoneType mExamTimeZoneType;
    /**
     * Set from the session inside flatMap, then overwritten field by field from the exam detail;
     * share handling and subclass hooks read it, so they only work after a successful load.
     */
    protected UserExam mUserExam;
    protected final DataLayer.ExamCenterService mExamCenterService;
    protected final ResultContract.View mView;
    protected final ResultConfig mResultConfig;
    private final BaseSchedulerProvider mSchedulerProvider;
    protected CompositeSubscription mSubscriptions;

    public BaseResultPresenter(DataLayer.ExamCenterService examCenterService,
            ResultContract.View view,
            BaseSchedulerProvider schedulerProvider,
            ResultConfig resultConfig) {
        this.mExamCenterService = examCenterService;
        this.mView = view;
        this.mSchedulerProvider = schedulerProvider;
        this.mResultConfig = resultConfig;

        this.mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
       getExamDetail();
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    private void getExamDetail() {
        // The indicator is hidden at the non-ranking branch below or by getExamCenterInfo, so with
        // reward ranking it stays up until the ranking request finishes.
        mView.setLoadingIndicator(true);
        Subscription subscription = mExamCenterService.getExamSession(mResultConfig.getExamId(), mResultConfig.getSessionId())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .flatMap(new Func1<UserExam, Observable<ExamDetail>>() {
                    @Override
                    public Observable<ExamDetail> call(UserExam userExam) {
                        // Kept in a field because flatMap passes only the ExamDetail downstream,
                        // and the success callback still needs the session.
                        mUserExam = userExam;
                        return mExamCenterService.getExamDetail(mResultConfig.getExamId());
                    }
                })
                .subscribeOn(mSchedulerProvider.io()).observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<ExamDetail>() {
                    @Override
                    public void call(ExamDetail examDetail) {
                        // A null detail only shows the data-error message; the view keeps whatever
                        // it had and nothing else is updated.
                        if (examDetail == null) {
                            mView.showErrorIndicator(AppContextUtil.getString(R.string.hyeec_data_error));
                        } else {
                            if (examDetail.isRewardRankingAble()) {
                                getExamCenterInfo();
                            } else {
                                mView.setLoadingIndicator(false);
                            }
                            // The merge must come first because initExamTimeZoneType reads the
                            // begin, end and end-answer times copied from the detail.
                            updateUserExamByExamDetail(examDetail);
                            initExamTimeZoneType(mUserExam);
                            // This flag comes from the session's own UserExamData, whereas the
                            // merged current-answer flag comes from the detail.
                            UserExamData userExamData = mUserExam.getUserExamData();
                            getExamDetailSuccess(userExamData.isAnswerAfterExamEnd());
                            if(isShowShare()){
                                getShareSetting();
                            }
                            mView.setData(mUserExam,mExamTimeZoneType);
                            mView.refreshView(mUserExam);
                            if(isShowWalkthrough(mUserExam)){
                                mView.showWalkthroughBtn();
                            }
                            // Runs after initExamTimeZoneType, since the button rules branch on
                            // mExamTimeZoneType.
                            setResponseBtn(mUserExam);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Both the success and error paths hide the loading indicator, and the error path passes null
     * so the view gets a ranking call in every case.
     */
    private void getExamCenterInfo() {
        Subscription subscription = mExamCenterService.getExamCenterInfo(mResultConfig.getExamId())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<ExamCenterInfo>() {
                    @Override
                    public void call(final ExamCenterInfo examCenterInfo) {
                        // A null info object is treated like a missing template id.
                        String rewardTemplateId = examCenterInfo == null ? null : examCenterInfo.getRewardTemplateId();
                        mView.showPblRankingBtn(rewardTemplateId);
                        mView.setLoadingIndicator(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showPblRankingBtn(null);
                        mView.setLoadingIndicator(false);
                        throwable.printStackTrace();
                    }
                });
        mSubscriptions.add(subscription);
    }
    
    /**
     * Both the custom type and the custom id must be non-empty; the single caller passes
     * mUserExam, so both values come from the same object.
     */
    private boolean isShowWalkthrough(UserExam userExam){
        return (!TextUtils.isEmpty(userExam.getCustomType())
                && !TextUtils.isEmpty(mUserExam.getCustomId()));
    }

    /**
     * Copies the detail's fields onto the session object; the current finish time is null when the
     * detail carries no UserExamData.
     */
    private void updateUserExamByExamDetail(ExamDetail examDetail) {
        UserExamData userExamData = examDetail.getUserExamData();
        mUserExam.setName(examDetail.getName());
        mUserExam.setExamChance(examDetail.getExamChance());
        mUserExam.setAnalysisAllowed(examDetail.isAnalysisAllowed());
        mUserExam.setRankingAble(examDetail.isRankingAble());
        mUserExam.setHistoryAble(examDetail.isHistoryAble());
        mUserExam.setUploadAllowed(examDetail.isUploadAllowed());
        mUserExam.setExamShareInfo(examDetail.getExamShareInfo());
        mUserExam.setDuration(examDetail.getDuration());
        mUserExam.setPassingScore(examDetail.getPassingScore());
        mUserExam.setCurrentStatus(examDetail.getStatus());
        mUserExam.setCurrentFinishTime(userExamData == null ? null : userExamData.getFinishTime());
        mUserExam.setCurrentAnswerAfterExamEnd(examDetail.isAnswerAfterExamEnd());
        mUserExam.setBeginTime(examDetail.getBeginTime());
        mUserExam.setEndTime(examDetail.getEndTime());
        mUserExam.setEndAnswerTime(examDetail.getEndAnswerTime());
        mUserExam.setCustomType(examDetail.getCustomType());
        mUserExam.setCustomId(examDetail.getCustomId());
        mUserExam.setType(examDetail.getType());
        mUserExam.setSubType(examDetail.getSubType());
    }

    private void initExamTimeZoneType(UserExam userExam) {
        mExamTimeZoneType = ExamTimeZoneTypeHelper.getExamTimeZoneType(userExam.getBeginTime(),
                userExam.getEndTime(), userExam.getEndAnswerTime());
    }

    /**
     * CHALLENGE always shows the button and FINISH always hides it; any other zone shows it only
     * when isShowResponseBtn allows. setResponseBtnState may hide it again for statuses 64, 80 and
     * 96.
     */
    private void setResponseBtn(UserExam userExam) {
        if (mExamTimeZoneType == ExamTimeZoneType.CHALLENGE) {
            mView.setResponseBtnVisibility(View.VISIBLE);
            setResponseBtnState(userExam);
        } else if (mExamTimeZoneType == ExamTimeZoneType.FINISH) {
            mView.setResponseBtnVisibility(View.GONE);
        } else {
            if (isShowResponseBtn(userExam)) {
                mView.setResponseBtnVisibility(View.VISIBLE);
                setResponseBtnState(userExam);
            } else {
                mView.setResponseBtnVisibility(View.GONE);
            }
        }
    }

    /**
     * For example, a null chance shows the button, a chance of 0 with status 8 shows it, and a
     * chance of 0 with status 32 hides it.
     */
    private boolean isShowResponseBtn(UserExam userExam) {
        Integer examChance = userExam.getExamChance();
        return examChance == null || examChance > 0 || userExam.getCurrentStatus() == 8;
    }

    /**
     * Maps the numeric status to a label and a boolean flag. Statuses 8, 32 and 112 pass true,
     * statuses 64, 80 and 96 pass true only in the CHALLENGE zone, and all other statuses pass
     * false. Any status without a case gets the status-error label.
     */
    protected void setResponseBtnState(UserExam userExam) {
        switch (userExam.getCurrentStatus()) {
        case 0:
            mView.setResponseBtnContent(
                    AppContextUtil.getString(R.string.hyeec_disabled), false);
            break;
        case 8:
            // If the parsed finish time is not positive, the test below fails and the continue
            // branch is taken.
            long finishTime = DateUtil.formatLong(userExam.getCurrentFinishTime());
            // A positive finish time earlier than the server clock means the current attempt's
            // time is used up. For example, a finish time of 1000 against server time 2000 takes
            // the finished branch.
            if (finishTime > 0 && finishTime < ServerTimeUtils.getServerTimeMillis()) {
                if (userExam.isCurrentAnswerAfterExamEnd()) {
                    mView.setResponseBtnContent(
                            AppContextUtil.getString(R.string.hyeec_current_challenge_finished), false);
                } else {
                    mView.setResponseBtnContent(this.currentJoinFinishContent(), false);
                }
            } else {
                 if (userExam.isCurrentAnswerAfterExamEnd()) {
                     mView.setResponseBtnContent(
                             AppContextUtil.getString(R.string.hyeec_challenge_continue), true);
                } else {
                     mView.setResponseBtnContent(JoinContinueContent(), true);
                }
            }
            break;
        case 16:
            mView.setResponseBtnContent(
                    AppContextUtil.getString(R.string.hyeec_wait_mark), false);
            break;
        case 32:
        case 112:
            mView.setResponseBtnContent(
                    AppContextUtil.getString(R.string.hyeec_start_again), true);
            break;
        case 64:
        case 80:
        case 96:
            if(mExamTimeZoneType == ExamTimeZoneType.CHALLENGE){
                mView.setResponseBtnContent(
                        AppContextUtil.getString(R.string.hyeec_start_again), true);
            }else{
                // Outside CHALLENGE this hides a button that setResponseBtn may just have made
                // visible.
                mView.setResponseBtnVisibility(View.GONE);
            }
            break;
        case 101:
            mView.setResponseBtnContent(
                    AppContextUtil.getString(R.string.hyeec_time_out), false);
            break;
        default:
            mView.setResponseBtnContent(
                    AppContextUtil.getString(R.string.hyeec_statue_error), false);
            break;
        }
    }

    private void getShareSetting() {
        // A missing or non-numeric project id throws NumberFormatException and leaves 0, so the
        // settings request still goes out with project 0.
        int projectId = 0;
        try {
            projectId = Integer.valueOf(ElearningConfigs.getProjectId());
        } catch (final NumberFormatException e) {
            e.printStackTrace();
        }
        Subscription subscription = mExamCenterService.getModuleSettings(projectId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<ModuleSettings>() {
                    @Override
                    public void call(ModuleSettings moduleSettings) {
                        // The share button appears only when the settings exist and the "share"
                        // type is open; errors are only printed and leave the button hidden.
                        if (moduleSettings != null
                                && moduleSettings.isTypeStatusOpen("share")) {
                            mView.showShareBtn();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Status 0 gets no share option, and the share dependency must be present.
     */
    protected boolean isShowShare(){
        return (mUserExam.getCurrentStatus() != 0)
                && ExamCenterDependencyUtil.hasEleShareDependency();
    }
    
    
    @Override
    public void handleShareBtnClick(Context context) {
        // Builds the payload for the social share event; it reads mUserExam, so it is only usable
        // after the detail has loaded.
        MapScriptable mapScriptable = new MapScriptable<String, String>();
        mapScriptable.put("shareTitle",context.getString(R.string.hyeec_exam_share_info,mUserExam.getName()));
        mapScriptable.put("shareImgURL", "");
        // The web jump URL is only put when share info exists, while the component URL from the
        // subclass is always put.
        if(mUserExam.getExamShareInfo() != null){
            mapScriptable.put("shareJumpWebURL", mUserExam.getExamShareInfo().getWebUrl());
        }
        mapScriptable.put("shareJumpCmpURL", generateSharePrepareCmp(mResultConfig.getExamId()));
        AppFactory.instance().triggerEvent(context,"event_ele_social_share_on_menu", mapScriptable);
    
    }
    
    /**
     * Subclass builds the component URL that the share event's jump entry points to for this exam
     * id.
     */
    protected abstract String generateSharePrepareCmp(String examID);
    
    /**
     * Label for status 8 when the finish time has passed and answering after the exam end is off.
     */
    protected  abstract String currentJoinFinishContent();
    
    /**
     * Label for status 8 while the attempt can continue and answering after the exam end is off.
     */
    protected abstract String JoinContinueContent();
    
    /**
     * Called on every successful detail load, before the view receives data, with the session's
     * answer-after-end flag.
     */
    protected abstract void getExamDetailSuccess(boolean isCurrentAnswerAfterExamEnd);
    
}
