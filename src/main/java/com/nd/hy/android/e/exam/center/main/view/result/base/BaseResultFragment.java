/*
 * Base screen for an exam result: it resolves its views through abstract getters, starts a
 * presenter, and reacts to the view-contract callbacks for loading, errors, data, refresh and
 * extra buttons. The order is fixed in afterCreate: initView fills the view fields, then the
 * subclass presenter is created and started. setData stores the UserExam and time-zone type that
 * the click handlers later read, while refreshView updates the header, ranking, history and
 * analyse buttons. Clicks all pass through one onClick, which drops rapid repeats and dispatches
 * by view id to navigation helpers. Presenter subscriptions are released in onStop and the
 * ranking-config read in onDestroyView.
 */
package com.nd.hy.android.e.exam.center.main.view.result.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.e.exam.center.data.model.UserExam;
import com.nd.hy.android.e.exam.center.data.model.UserExamData;
import com.nd.hy.android.e.exam.center.main.common.SchedulerFactory;
import com.nd.hy.android.e.exam.center.main.common.config.ResultConfig;
import com.nd.hy.android.e.exam.center.main.common.type.ExamTimeZoneType;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureModuleType;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureResponseType;
import com.nd.hy.android.e.exam.center.main.helper.ExamCenterGoPageHelper;
import com.nd.hy.android.e.exam.center.main.helper.ExamTimeZoneTypeHelper;
import com.nd.hy.android.e.exam.center.main.utils.CmpUtils;
import com.nd.hy.android.e.exam.center.main.utils.ExamCenterAnalyticsUtil;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.e.exam.center.main.view.widget.ExamSimpleHeader;
import com.nd.hy.android.e.exam.center.main.view.widget.LoadingAndTipView;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.frame.data.model.RankConfigItem;
import com.nd.hy.android.frame.data.model.RankConfigs;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;

public abstract class BaseResultFragment extends BaseFragment implements ResultContract.View, View.OnClickListener {
    protected UserExam mUserExam;
    protected ExamSimpleHeader mShHeader;
    protected LoadingAndTipView mViewLoadingAndTip;
    protected TextView mTvResponseRanking;// 答题排行
    protected TextView mTvPblRanking;// 总线成绩排行
    protected TextView mTvResponseHistory;// 答题历史
    protected TextView mTvResponse;// 再次答题
    protected TextView mTvAnalyse;// 试卷解析
    protected TextView mTvWalkthrough;
    protected BaseResultPresenter mPresenter;
    protected MeasureModuleType mMeasureModuleType;
    /**
     * Filled through the RESULT_CONFIG restore key; the click handlers read exam id, session,
     * source, note-biz data and the from-history flag from it.
     */
    @Restore("RESULT_CONFIG")
    protected ResultConfig mResultConfig;
    /**
     * Set by setData; isFinishedNow compares it against CHALLENGE and JOIN.
     */
    protected ExamTimeZoneType mExamTimeZoneType;
    /**
     * Saved by showPblRankingBtn and passed to the bus-ranking page on click.
     */
    private String mRewardTemplateId;
    /**
     * Set in onPause and cleared in onReadyResume, so the retry there happens only when returning
     * from a pause, not on the first resume.
     */
    private boolean mIsOnPause;
    /**
     * Holds the latest ranking-config read; cancelled in onDestroyView so its callback stops once
     * the views are torn down.
     */
    private Subscription mRankSubscription;
    /**
     * Resolved ranking page address, empty until the config callback fills it;
     * clickResponseRankingBtn navigates only when it is non-empty.
     */
    private String rankCmp = "";
    
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // initView must come before start, because presenter callbacks such as setLoadingIndicator
        // use the view fields it assigns.
        initView();
        this.mPresenter = getResultPresenter();
        mPresenter.start();
    }
    
    protected abstract BaseResultPresenter getResultPresenter();
    
    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        if (mIsOnPause) {
            // 若mViewLoadingAndTip不为空且可见(失败状态)，意味着之前拉取"获取成绩详情"接口出现了异常，onResume时进行数据的再次拉取
            if (mViewLoadingAndTip != null && mViewLoadingAndTip.getVisibility() == View.VISIBLE) {
                mPresenter.start();
            }
        }
        // Cleared after the check, so later resumes without a pause never re-fetch.
        mIsOnPause = false;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        mIsOnPause = true;
    }
    
    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            // After a stop, onReadyResume restarts the presenter only if the tip view is still
            // showing the failure state.
            mPresenter.unSubscribe();
        }
    }
    
    @Override
    public void onDestroyView() {
        // Null when refreshView never subscribed, for example when the exam is not rankable or
        // there is no ranking view.
        if (mRankSubscription != null) {
            mRankSubscription.unsubscribe();
        }
        super.onDestroyView();
    }
    
    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mViewLoadingAndTip.showLoadingView();
            // Tapping the loading/tip view reruns the whole presenter start; this is the retry
            // path after showErrorIndicator.
            mViewLoadingAndTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.start();
                }
            });
        }
        else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }
    
    @Override
    public void showErrorIndicator(String message) {
        mViewLoadingAndTip.showTipView(R.drawable.hyeec_ic_empty, message);
    }
    
    @Override
    public void setData(UserExam userExam, ExamTimeZoneType examTimeZoneType) {
        this.mUserExam = userExam;
        this.mExamTimeZoneType = examTimeZoneType;
    }
    
    @Override
    public void refreshView(final UserExam userExam) {
        // The module type computed here is reused by the response and analyse navigations and by
        // challenge ranking, so those clicks rely on refreshView having run.
        mMeasureModuleType = MeasureModuleType.transferModuleType(userExam.getType(), userExam.getSubType());
        mShHeader.setCenterText(userExam.getName());
        
        if (mTvResponseRanking != null) {
            if (userExam.isRankingAble()) {
                // 在IO线程读取排行cmp配置
                mRankSubscription = Observable.defer(new Func0<Observable<RankConfigs>>() {
                    @Override
                    public Observable<RankConfigs> call() {
                        RankConfigs rankConfigs = ElearningConfigs.getSyncRankConfigs();
                        return Observable.just(rankConfigs);
                    }
                }).subscribeOn(SchedulerFactory.getIoScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RankConfigs>() {
                    @Override
                    public void call(RankConfigs rankConfigs) {
                        mTvResponseRanking.setVisibility(View.GONE);
                        if (rankConfigs != null) {
                            List<RankConfigItem> rankConfigItemList = rankConfigs.getItems();
                            if (rankConfigItemList != null) {
                                String rankBasicCmp = CmpUtils.getPblCmp(rankConfigItemList);
                                if (!TextUtils.isEmpty(rankBasicCmp)) {
                                    // Both placeholders are substituted, e.g. a template ending
                                    // "?p={project_id}&e={exam_id}" with project 7 and exam "ab"
                                    // becomes "?p=7&e=ab".
                                    rankCmp = rankBasicCmp.replace("{project_id}", String.valueOf(ElearningConfigs.getProjectId()));
                                    rankCmp = rankCmp.replace("{exam_id}", userExam.getExamId());
                                    mTvResponseRanking.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any read failure simply leaves the ranking button hidden.
                        mTvResponseRanking.setVisibility(View.GONE);
                    }
                });
            }
            else {
                mTvResponseRanking.setVisibility(View.GONE);
            }
        }
        
        if (mTvResponseHistory != null) {
            mTvResponseHistory.setVisibility(userExam.isHistoryAble() ? View.VISIBLE : View.GONE);
        }
        
        mTvAnalyse.setVisibility(userExam.isAnalysisAllowed() ? View.VISIBLE : View.GONE);
    }
    
    @Override
    public void showPblRankingBtn(String rewardTemplateId) {
        if (mTvPblRanking != null) {
            // Nothing is stored or shown when the subclass has no bus-ranking view.
            this.mRewardTemplateId = rewardTemplateId;
            mTvPblRanking.setVisibility(View.VISIBLE);
            mTvPblRanking.setOnClickListener(this);
        }
    }
    
    @Override
    public void showWalkthroughBtn() {
        if (mTvWalkthrough != null) {
            mTvWalkthrough.setVisibility(View.VISIBLE);
            mTvWalkthrough.setOnClickListener(this);
        }
    }
    
    @Override
    public void setResponseBtnContent(String content, boolean isEnabled) {
        // The listener is re-set on every call, and a disabled button delivers no clicks, so
        // passing false blocks the response action.
        mTvResponse.setText(content);
        mTvResponse.setEnabled(isEnabled);
        mTvResponse.setOnClickListener(this);
    }
    
    @Override
    public void setResponseBtnVisibility(int isVisibility) {
        mTvResponse.setVisibility(isVisibility);
    }
    
    @Override
    public void showShareBtn() {
        // The share icon appears only when this is called, and its click is handed back to the
        // presenter with the current context.
        mShHeader.bindRightView(R.drawable.hyeec_ic_header_share_selector, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.handleShareBtnClick(getContext());
            }
        });
    }
    
    protected void initView() {
        // The getters are abstract so each subclass supplies its own views; header, loading view,
        // response and analyse are used without null checks here, while the other four may be
        // null.
        mShHeader = getSimpleHeader();
        mViewLoadingAndTip = getViewLoadingAndTip();
        mTvResponseRanking = getResponseRanking();
        mTvPblRanking = getPblRanking();
        mTvResponseHistory = getResponseHistory();
        mTvResponse = getResponse();
        mTvAnalyse = getAnalyse();
        mTvWalkthrough = getWalkthrough();
        
        // 隐藏总线排行
        if (mTvPblRanking != null) {
            mTvPblRanking.setVisibility(View.GONE);
        }
        // 隐藏通过证书
        if (mTvWalkthrough != null) {
            mTvWalkthrough.setVisibility(View.GONE);
        }
        
        // Subclasses may rebind this left icon after calling super; onClick recognises it by the
        // tv_header_left id.
        mShHeader.bindLeftView(R.drawable.hyeec_ic_header_back_selector, null, this);
        
        if (mTvResponseRanking != null) {
            mTvResponseRanking.setOnClickListener(this);
        }
        if (mTvResponseHistory != null) {
            mTvResponseHistory.setOnClickListener(this);
        }
        mTvResponse.setOnClickListener(this);
        mTvAnalyse.setOnClickListener(this);
    }
    
    public abstract ExamSimpleHeader getSimpleHeader();
    
    public abstract LoadingAndTipView getViewLoadingAndTip();
    
    public abstract TextView getResponseRanking();
    
    public abstract TextView getPblRanking();
    
    public abstract TextView getResponseHistory();
    
    public abstract TextView getResponse();
    
    public abstract TextView getAnalyse();
    
    public abstract TextView getWalkthrough();
    
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Repeated taps on the same view id that FastClickUtil reports as a fast double click are
        // dropped, which prevents double navigation.
        if (FastClickUtil.isFastDoubleClick(vId)) {
            return;
        }
        
        // The header's left view is matched by a fixed id rather than a field, and it closes the
        // whole activity.
        if (vId == R.id.tv_header_left) {
            getActivity().finish();
        }
        else if (vId == mTvResponse.getId()) {
            clickResponseBtn(mUserExam);
        }
        else if (vId == mTvAnalyse.getId()) {
            clickAnalyseBtn();
        }
        else if (mTvResponseRanking != null && vId == mTvResponseRanking.getId()) {
            clickResponseRankingBtn();
        }
        else if (mTvPblRanking != null && vId == mTvPblRanking.getId()) {
            clickPblRankingBtn();
        }
        else if (mTvResponseHistory != null && vId == mTvResponseHistory.getId()) {
            clickResponseHistoryBtn();
        }
        else if (mTvWalkthrough != null && vId == mTvWalkthrough.getId()) {
            clickWalkthroughBtn();
        }
    }
    
    /**
     * 处理"再次答题"的点击
     */
    private void clickResponseBtn(UserExam userExam) {
        // If the answer window has closed since the page loaded, the button turns into a disabled
        // finished label instead of navigating.
        if (isFinishedNow(userExam)) {
            setResponseBtnContent(getString(R.string.hyeec_finished), false);
        }
        else {
            UserExamData userExamData = userExam.getUserExamData();
            // The result cmp is passed along so the response page can come back to a result
            // screen, and this activity is finished afterwards.
            ExamCenterGoPageHelper.goPageToResponse(getContext(), mResultConfig.getExamId(), mResultConfig.getCustomData(), userExamData.getPaperLocation(), mMeasureModuleType.getValue(), getMeasureResponseTypeStr(), getResultCmp(), mResultConfig.getNoteBizCmp(), mResultConfig.getNoteBizParam(), mResultConfig.getNoteBizOtherData(), mResultConfig.getSource());
            if (mResultConfig.isFromHistory()) {
                // When opened from history, a refresh event for the prepare fragment is posted
                // before closing.
                EventBus.postEventSticky("ele.ec.REFRESH_PREPARE_FRAGMENT");
            }
            getActivity().finish();
        }
    }
    
    private void clickAnalyseBtn() {
        //打点
        ExamCenterAnalyticsUtil.viewRightAnswer(mResultConfig.getExamId());
        UserExamData userExamData = mUserExam.getUserExamData();
        ExamCenterGoPageHelper.goPageToAnalyse(getContext(), mResultConfig.getExamId(), mResultConfig.getSessionId(), userExamData.getPaperLocation(), mMeasureModuleType.getValue(), mResultConfig.getSource());
    }
    
    private void clickResponseRankingBtn() {
        //打点
        ExamCenterAnalyticsUtil.viewRanking(mResultConfig.getExamId());
        UserExamData userExamData = mUserExam.getUserExamData();
        // 标识：是否考试结束后再进行答题得分排名
        if (userExamData.isAnswerAfterExamEnd()) {
            // Exams answered after their end time go to the challenge-ranking page; otherwise the
            // config-derived rankCmp is opened, and nothing happens while it is still empty.
            ExamCenterGoPageHelper.goPageToChallengeRanking(getContext(), mResultConfig.getExamId(), mResultConfig.getSessionId(), mMeasureModuleType.getValue());
        }
        else {
            if (!TextUtils.isEmpty(rankCmp)) {
                AppFactory.instance().goPage(getContext(), rankCmp);
            }
        }
    }
    
    private void clickPblRankingBtn() {
        ExamCenterGoPageHelper.goPageToPblSingleRanking(getContext(), ElearningConfigs.getProjectId(), mRewardTemplateId);
    }
    
    private void clickResponseHistoryBtn() {
        // From history the screen just closes; otherwise the history page is opened with the same
        // config values the response navigation uses.
        if (mResultConfig.isFromHistory()) {
            getActivity().finish();
        }
        else {
            ExamCenterGoPageHelper.goPageToHistory(getContext(), mResultConfig.getExamId(), mResultConfig.getCustomData(), getMeasureResponseTypeStr(), getResultCmp(), mResultConfig.getNoteBizCmp(), mResultConfig.getNoteBizParam(), mResultConfig.getNoteBizOtherData(), mResultConfig.getSource());
        }
    }
    
    private void clickWalkthroughBtn() {
        String customType = mUserExam.getCustomType();
        String customId = mUserExam.getCustomId();
        // 非空判断
        if (TextUtils.isEmpty(customType) || TextUtils.isEmpty(customId)) {
            // Both values are needed for either target page, so a missing one makes the click do
            // nothing.
            return;
        }
        
        // 可通过证书：课程
        if ("business_course".equals(customType)) {
            ExamCenterGoPageHelper.goPageToCourse(getContext(), customId);
        }
        else {
            // 可通过证书：认证
            ExamCenterGoPageHelper.goPageToTrainCert(getContext(), customId);
        }
    }
    
    private String getMeasureResponseTypeStr() {
        MeasureResponseType responseType = mResultConfig.getMeasureResponseType();
        // A missing type defaults to NORMAL_RESPONSE, so the response and history navigations
        // always receive a value.
        return responseType == null ? MeasureResponseType.NORMAL_RESPONSE.getValue() : responseType.getValue();
    }
    
    /** 可从成绩返回 */
    private String getResultCmp() {
        return "cmp://com.nd.elearning.exam-center/measure_result";
    }
    
    private boolean isFinishedNow(UserExam userExam) {
        // Only CHALLENGE and JOIN can count as finished: CHALLENGE checks the end time plus the
        // answer end time, JOIN checks the end time, and any other zone type (or null) returns
        // false.
        if ((mExamTimeZoneType == ExamTimeZoneType.CHALLENGE && !ExamTimeZoneTypeHelper.canChallengeNow(userExam.getEndTime(), userExam.getEndAnswerTime()))
                || (mExamTimeZoneType == ExamTimeZoneType.JOIN && !ExamTimeZoneTypeHelper.canJoinNow(userExam.getEndTime()))) {
            return true;
        }
        return false;
    }
}
