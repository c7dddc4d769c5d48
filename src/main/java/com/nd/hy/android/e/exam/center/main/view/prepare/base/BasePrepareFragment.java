/*
 * Base fragment for an exam prepare screen whose subclasses supply the layout views through
 * abstract getters and a presenter through getPresenter. afterCreate reads the exam id from the
 * restored config, binds views, wires clicks, then starts the presenter. The presenter drives the
 * screen back through the contract methods such as refreshView, setResponseBtnContent and
 * setLoadingIndicator. A reload of the exam detail comes from pull-to-refresh, from a resume after
 * a response page was opened or a refresh event arrived (mIsRefreshByResume), or from a resume
 * after the screen was paused mid-refresh (mIsOnPause). The presenter is unsubscribed in onStop
 * and told to resume in onReadyResume.
 */
package com.nd.hy.android.e.exam.center.main.view.prepare.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.data.model.ExamDetail;
import com.nd.hy.android.e.exam.center.main.common.SchedulerFactory;
import com.nd.hy.android.e.exam.center.main.common.config.PrepareConfig;
import com.nd.hy.android.e.exam.center.main.common.type.ExamTimeZoneType;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureModuleType;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureResponseType;
import com.nd.hy.android.e.exam.center.main.helper.ExamCenterGoPageHelper;
import com.nd.hy.android.e.exam.center.main.utils.CmpUtils;
import com.nd.hy.android.e.exam.center.main.utils.ExamCenterAnalyticsUtil;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.e.exam.center.main.view.widget.ExamSimpleHeader;
import com.nd.hy.android.e.exam.center.main.view.widget.LoadingAndTipView;
import com.nd.hy.android.e.exam.center.main.view.widget.SwipeRefreshLayoutPlus;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.frame.data.model.RankConfigItem;
import com.nd.hy.android.frame.data.model.RankConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.velsavan.android.rt.RichTextView;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * <p/>
 * 需要实现的就是按钮的跳转
 * <p/>
 *
 */
abstract public class BasePrepareFragment extends BaseFragment implements BasePrepareContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /************************ INSTANCE PROPERTY ************************/

    @Restore("PREPARE_CONFIG")
    protected PrepareConfig mPrepareConfig;

    /**
     * mPresenter
     */
    protected BasePreparePresenter mPresenter;

    /************************ 页面状态 ************************/

    protected boolean mIsRefreshByResume;

    /**
     * Set in onPause and read on resume to decide whether an interrupted refresh must be repeated;
     * subclasses may also clear it.
     */
    protected boolean mIsOnPause;

    /************************ 页面相关数据 ************************/

    /**
     * 考试ID
     */
    protected String mExamId;

    /**
     * 奖章模型ID
     */
    protected String mRewardTemplateId;

    /**
     * 考试信息
     */
    protected ExamDetail mExamDetail;

    /**
     * 考试服务器时间类型
     */
    protected ExamTimeZoneType mExamTimeZoneType;

    /**
     * 考试模块类型(普通模式or闯关模式)
     */
    protected MeasureModuleType mMeasureModuleType;

    /************************ layout ************************/

    /**
     * 报名区域
     */
    protected FrameLayout mFlEnrollContainer;

    /**
     * 描述滚动区域
     */
    protected ScrollView mSvDescription;

    /**
     * Root RefreshLayout
     */
    protected SwipeRefreshLayoutPlus mSrlPrepare;

    /**
     * 排行榜按钮
     */
    protected TextView mTvResponseRanking;

    /**
     * 排行榜按钮
     */
    protected TextView mTvPblRanking;

    /**
     * 答题/报名按钮
     */
    protected TextView mTvResponse;

    /**
     * 答题记录
     */
    protected TextView mTvResponseHistory;

    /**
     * Loading/Tip
     */
    protected LoadingAndTipView mLoadingAndTipView;

    /**
     * Simple Header
     */
    protected ExamSimpleHeader mSimpleHeader;

    /**
     * 题目数量
     */
    protected TextView mTvQuestionCount;

    /**
     * 考试时长
     */
    protected TextView mTvResponseDuration;

    /**
     * 考试描述
     */
    protected RichTextView mRtvDescription;

    /************************ CONSTRUCTOR ************************/

    public BasePrepareFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /************************ OVERRIDE ************************/

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initData();
        initView();
        initClickEvent();
        // The presenter is created only after views and click listeners exist, so callbacks made
        // during start find the views bound; if a subclass returns null, nothing starts and the
        // case is only logged.
        mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.start();
        } else {
            Ln.d("mPresenter is null");
        }
    }

    @Override
    public void onReadyResume() {
        super.onReadyResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
        // The flag is cleared before reloading so one trigger causes exactly one reload; it is set
        // by startResponse, the refresh event, or setIsRefreshByResume.
        if (mIsRefreshByResume) {
            mIsRefreshByResume = false;
            mSrlPrepare.setRefreshing(true);
            mPresenter.getExamDetail();
        } else if (mIsOnPause && mSrlPrepare != null && mSrlPrepare.isRefreshing()) {
            // 暂停前仍处于刷新状态时，恢复后重新加载
            mIsOnPause = false;
            mSrlPrepare.setRefreshing(true);
            mPresenter.getExamDetail();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the pause so onReadyResume can tell a resume after pause from the first resume.
        mIsOnPause = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            // Subscriptions are dropped on stop; the next onReadyResume calls presenter.onResume.
            mPresenter.unSubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Static cleanup in the server time utility, tied to this fragment's destroy.
        ServerTimeUtils.onDestroy();
    }

    @Override
    public boolean isAddedFragment() {
        return isAdded();
    }

    /**
     * Only takes effect when the subclass supplies a PBL ranking view; the template id stored here
     * is what onClick passes to the PBL ranking page.
     */
    @Override
    public void showPblRankingBtn(String rewardTemplateId) {
        if (mTvPblRanking != null) {
            mRewardTemplateId = rewardTemplateId;
            mTvPblRanking.setVisibility(View.VISIBLE);
            mTvPblRanking.setOnClickListener(this);
        }
    }

    /************************ PRIVATE ************************/

    private void initData() {
        // Precondition: mPrepareConfig must already be populated through its
        // @Restore("PREPARE_CONFIG") binding, since it is dereferenced without a check.
        mExamId = mPrepareConfig.getExamId();
    }

    protected void initView() {
        mSimpleHeader = getSimpleHeader();
        mLoadingAndTipView = getLoadingAndTipView();
        mSrlPrepare = getSwipeRefreshLayout();
        mTvResponseRanking = getResponseRanking();
        mTvPblRanking = getPblRanking();
        mTvResponseHistory = getResponseHistory();
        mTvResponse = getResponse();
        mFlEnrollContainer = getEnrollContainer();
        mTvQuestionCount = getQuestionCount();
        mTvResponseDuration = getResponseDuration();
        mRtvDescription = getDescription();
        mSvDescription = getScrollViewContainer();
        // The PBL ranking button stays hidden until showPblRankingBtn reveals it.
        if (mTvPblRanking != null) {
            mTvPblRanking.setVisibility(View.GONE);
        }
        mSrlPrepare.setColorSchemeResources(R.color.hyeec_color14, R.color.hyeec_color17);
        mSrlPrepare.setScrollview(mSvDescription);
        // Pull-to-refresh is off by default; subclasses that want it enable it after calling
        // super.initView().
        mSrlPrepare.setEnabled(false);
    }

    protected void initClickEvent() {
        mSimpleHeader.bindBackAction(getActivity());
        mTvResponse.setOnClickListener(this);
        mTvResponseRanking.setOnClickListener(this);
        mTvResponseHistory.setOnClickListener(this);
        mSrlPrepare.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        mPresenter.getExamDetail();
    }

    @Override
    public void onClick(View v) {

        // Taps that the fast-click check flags for the same view id are dropped before any
        // navigation runs.
        if (FastClickUtil.isFastDoubleClick(v.getId())) {
            return;
        }

        final int vId = v.getId();
        if (vId == mTvResponse.getId()) {
            mPresenter.clickResponseBtn();
        } else if (vId == mTvResponseRanking.getId()) {
            ExamCenterAnalyticsUtil.viewRanking(mExamId);
            // rankCmp stays empty until the rank config load in refreshView finds a PBL entry, so
            // an early tap only records analytics.
            if (!TextUtils.isEmpty(rankCmp)) {
                AppFactory.instance().goPage(getContext(), rankCmp);
            }
        } else if (mTvPblRanking != null && vId == mTvPblRanking.getId()) {
            ExamCenterGoPageHelper.goPageToPblSingleRanking(getContext(), ElearningConfigs.getProjectId(), mRewardTemplateId);
        } else if (vId == mTvResponseHistory.getId()) {
            // Offline exams show a message instead of opening the history page.
            if (mExamDetail.isOfflineExam()) {
                showMessage(R.string.hyeec_offine_exam_nonsupport_view_socre);
            } else {
                ExamCenterGoPageHelper.goPageToHistory(getContext(), mExamId, mPrepareConfig.getCustomData()
                        , getMeasureResponseTypeStr(), getResultCmp(), mPrepareConfig.getNoteBizCmp(), mPrepareConfig.getNoteBizParam(), mPrepareConfig.getNoteBizOtherData(), mPrepareConfig.getSource());
            }
        }

    }

    @Override
    public void startResponse(String measureId) {

        // Status 8 is recorded as continuing an assessment, and any other status as starting one.
        if (mExamDetail.getStatus() == 8) {
            ExamCenterAnalyticsUtil.continueAssessment(mExamId);
        } else {
            ExamCenterAnalyticsUtil.startAssessment(mExamId);
        }

        // 在考试结束(以及考试提交)回来的时候调一次刷新
        mIsRefreshByResume = true;
        // Disabled to block a second launch until setResponseBtnContent or setResponseBtnEnable
        // turns it back on.
        mTvResponse.setEnabled(false);
        ExamCenterGoPageHelper.goPageToResponse(getContext(), measureId
                , mPrepareConfig.getCustomData(), mExamDetail.getPaperLocation(), mMeasureModuleType.getValue(), getMeasureResponseTypeStr(), getResultCmp(), mPrepareConfig.getNoteBizCmp(), mPrepareConfig.getNoteBizParam(), mPrepareConfig.getNoteBizOtherData(), mPrepareConfig.getSource());
    }

    /**
     * Falls back to NORMAL_RESPONSE when the config has no response type.
     */
    private String getMeasureResponseTypeStr() {
        MeasureResponseType measureResponseType = mPrepareConfig.getMeasureResponseType();
        return measureResponseType == null ? MeasureResponseType.NORMAL_RESPONSE.getValue() : measureResponseType.getValue();
    }

    private String getResultCmp() {
        return "cmp://com.nd.elearning.exam-center/measure_result";
    }

    /**
     * Caches the detail and module type, which onClick and startResponse read later, so
     * startResponse must not run before the first refreshView.
     */
    @Override
    public void refreshView(ExamDetail examDetail) {

        mExamDetail = examDetail;
        mMeasureModuleType = MeasureModuleType.transferModuleType(examDetail.getType(), examDetail.getSubType());

        mSimpleHeader.setCenterText(examDetail.getName());
        mTvQuestionCount.setText(AppContextUtil.getString(R.string.hyeec_question_count, examDetail.getQuestionCount()));

        // 时长
        final int duration = examDetail.getDuration();
        if (null != mTvResponseDuration) {
            // A duration of 0 means unlimited; otherwise it is shown divided by 60 with integer
            // division, so 5400 shows 90 and 90 shows 1.
            if (duration == 0) {
                mTvResponseDuration.setText(R.string.hyeec_infinite_time);
            } else {
                mTvResponseDuration.setText(AppContextUtil.getString(R.string.hyeec_duration, duration / 60));
            }
        }

        // 描述
        final String description = examDetail.getDescription();
        // An empty description leaves the rich text view's previous content in place.
        if (!TextUtils.isEmpty(description)) {
            mRtvDescription.setHtmlFromString(description);
        }

        // 是否显示排行榜
        if (examDetail.isRankingAble()) {
            // The sync rank config read runs on the IO scheduler and the result is handled on the
            // main thread. The button is hidden first and shown only when a PBL cmp is found;
            // every "{project_id}" and "{exam_id}" in it is replaced. If no cmp is found, rankCmp
            // keeps any earlier value, but the button stays hidden.
            Observable.defer(new Func0<Observable<RankConfigs>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Observable<RankConfigs> call() {
                    RankConfigs rankConfigs = ElearningConfigs.getSyncRankConfigs();
                    return Observable.just(rankConfigs);
                }
            }).subscribeOn(SchedulerFactory.getIoScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RankConfigs>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(RankConfigs rankConfigs) {
                            mTvResponseRanking.setVisibility(View.GONE);
                            if (rankConfigs != null) {
                                List<RankConfigItem> items = rankConfigs.getItems();
                                if (items != null) {
                                    String pblBaseCmp = CmpUtils.getPblCmp(items);
                                    if (!TextUtils.isEmpty(pblBaseCmp)) {
                                        rankCmp = pblBaseCmp.replace("{project_id}", String.valueOf(ElearningConfigs.getProjectId()));
                                        rankCmp = rankCmp.replace("{exam_id}", mExamId);
                                        mTvResponseRanking.setVisibility(View.VISIBLE);
                                    }
                                }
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
                            // A failed config read only hides the button, leaving rankCmp
                            // unchanged.
                            mTvResponseRanking.setVisibility(View.GONE);
                        }
                    });

        } else {
            mTvResponseRanking.setVisibility(View.GONE);
        }
        // 是否显示答题记录
        mTvResponseHistory.setVisibility(!examDetail.isHistoryAble() ? View.GONE : View.VISIBLE);
    }

    /**
     * Ranking target filled by the rank config subscription; empty means a ranking tap does not
     * navigate.
     */
    private String rankCmp = "";

    /**
     * Clears the sticky event so it is not delivered again, and defers the reload to the next
     * onReadyResume instead of reloading at once.
     */
    @ReceiveEvents(name = "ele.ec.REFRESH_PREPARE_FRAGMENT")
    private void refreshStatus() {
        Ln.d("refreshStatus");
        EventBus.clearStickyEvents("ele.ec.REFRESH_PREPARE_FRAGMENT");
        mIsRefreshByResume = true;
    }

    @Override
    public void setResponseBtnContent(int stringId, boolean enabled) {
        setResponseBtnContent(AppContextUtil.getString(stringId), enabled);
    }

    @Override
    public void setResponseBtnContent(String string, boolean enabled) {
        // Showing button content always switches from the enroll container back to the response
        // button and re-attaches the click listener.
        setEnrollVisibility(false);
        mTvResponse.setText(string);
        mTvResponse.setEnabled(enabled);
        mTvResponse.setOnClickListener(this);
    }

    @Override
    public void setExamTimeZoneType(ExamTimeZoneType examTimeZoneType) {
        mExamTimeZoneType = examTimeZoneType;
    }

    @Override
    public void setResponseBtnEnable(boolean enabled) {
        mTvResponse.setEnabled(enabled);
    }

    @Override
    public void setIsRefreshByResume(boolean refreshByResume) {
        mIsRefreshByResume = refreshByResume;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mSrlPrepare.setRefreshing(refreshing);
    }

    @Override
    public void setEnrollVisibility(boolean isEnroll) {
        // When the subclass has no enroll container, neither view's visibility changes.
        if (mFlEnrollContainer != null) {
            mFlEnrollContainer.setVisibility(isEnroll ? View.VISIBLE : View.GONE);
            mTvResponse.setVisibility(isEnroll ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean isEnrollContainChild() {
        // False when there is no container or it has no children yet.
        return mFlEnrollContainer != null && mFlEnrollContainer.getChildCount() != 0;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Hiding the loading view also stops the swipe spinner, so a pull-to-refresh that ends in
        // success or failure does not keep spinning.
        if (active) {
            mLoadingAndTipView.showLoadingView();
        } else {
            mSrlPrepare.setRefreshing(false);
            mLoadingAndTipView.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(String info) {
        // The retry action restarts the presenter from start, not only the detail request.
        mLoadingAndTipView.showTipView(R.drawable.hyeec_ic_empty, info, new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                mPresenter.start();
            }
        });
    }

    @Override
    public void showToast(String msg) {
        showMessage(msg);
    }

    /**
     * Subclasses supply these; PBL ranking, response duration and enroll container are
     * null-checked here and may be null, while the others are dereferenced directly and must be
     * non-null.
     */
    abstract protected BasePreparePresenter getPresenter();

    public abstract SwipeRefreshLayoutPlus getSwipeRefreshLayout();

    public abstract ExamSimpleHeader getSimpleHeader();

    public abstract RichTextView getDescription();

    public abstract TextView getQuestionCount();

    public abstract TextView getResponseDuration();

    public abstract TextView getResponseRanking();

    public abstract TextView getPblRanking();

    public abstract TextView getResponse();

    public abstract FrameLayout getEnrollContainer();

    public abstract TextView getResponseHistory();

    /**
     * 获取描述滚动区域
     *
     * @return 描述所在的 ScrollView
     */
    public abstract ScrollView getScrollViewContainer();

    public abstract LoadingAndTipView getLoadingAndTipView();
}
