/*
 * Shows the preparation screen for one periodic exam and relays the user's choices to a presenter.
 * launch passes a config holding the exam id, and the presenter loads the exam details and hands
 * them back through refreshView and the response-button setters. The screen then renders the
 * cover, title, best result, question count, duration, pass standard and time window. Taps on the
 * start button go to the presenter, while history and instructions open other screens.
 * mIsRefreshByResume and mIsOnPause together decide whether onReadyResume fetches the details
 * again, and onStop drops the presenter's subscriptions.
 */
package com.nd.ele.android.exp.period.vp.period.prepare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.AccessibilityUtils;
import com.nd.ele.android.exp.common.utils.DateUtils;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.RingProgressBar;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.core.extra.describe.ResponseDescribeActivity;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodConfig;
import com.nd.ele.android.exp.data.model.period.PeriodicExam;
import com.nd.ele.android.exp.data.model.period.PeriodicExamDetail;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.period.common.util.PeriodTimeUtils;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseCompatActivity;
import com.nd.ele.android.exp.period.vp.period.history.PeriodHistoryListActivity;
import com.nd.ele.android.exp.period.vp.period.history.PeriodHistoryListConfig;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;

/**
 * Acts as the presenter's view: presenter callbacks update widgets, and clicks are routed back to
 * the presenter.
 */
public class PeriodPrepareActivity extends PeriodBaseCompatActivity implements PeriodPrepareContract.View, View.OnClickListener {

    private static final String PERIOD_PREPARE_CONFIG = "period_prepare_config";
    private static final String TAG = "PeriodPrepareFragment";
    /**
     * Filled from the extra that launch stores under the same key. initData dereferences it, so it
     * must be populated before afterCreate runs.
     */
    @Restore(PERIOD_PREPARE_CONFIG)
    private PeriodPrepareConfig mPrepareConfig; //准备页参数
    //View
    private ExpComSkinHeader mSimpleHeader;
    private LoadingAndTipView mLoadingAndTipView;
    private SwipeRefreshLayoutPlus mSrlPrepare;
    private ScrollView mSvDescription;
    private ImageView mIvCover;
    //历史,排名,须知
    private TextView mTvRanking;
    private TextView mTvHistory;
    private TextView mTvInstruction;
    private RelativeLayout mRlBestResult, mRlHistoryLayout, mRlRankingLayout, mRlInstructionLayout;
    private LinearLayout mLlBestResultTimeLayout, mLlBestResultCorrectCountLayout;
    private LinearLayout mLlFieldTimeLayout, mLlQuestionCountLayout, mLlResponseDurationLayout;

    private RingProgressBar mRpbBestResult;
    private TextView mTvBestResultTitle, mTvBestResultPassStatus, mTvBestResultValue, mTvBestResultUnit, mTvBestResultCorrectCount,
            mTvBestResultTime;
    private TextView mTvQuestionCount, mTvResponseDuration, mTvPassStandard, mTvTimeRequirement, mTvFieldTime, mTvPassStandardTitle;
    private Button mBtnResponse;
    private CircularProgressBar mPbResponseLoading;
    private FrameLayout mFlEnrollContainer;
    private TextView mTvHint;

    /**
     * Last detail accepted by refreshView, or null before the first load.
     * showResponseLoading(false) hands it back to the presenter to recompute the button state.
     */
    private PeriodicExamDetail mPeriodicExamDetail;
    private PeriodPrepareContract.Presenter mPresenter;
    /**
     * Starts as the id from the config and is replaced by the loaded exam's own id. The history
     * screen is launched with whichever value is current.
     */
    private String mPeriodExamId;
    /**
     * Exam description shown by the instructions screen; null until refreshView has run.
     */
    private String mInstructionContent;
    /**
     * Set by startResponse, the refresh event or the presenter, and consumed and cleared by
     * onReadyResume, which then reloads the details.
     */
    private boolean mIsRefreshByResume;
    /**
     * True between onPause and the next onReadyResume. It lets a pull-refresh that was running
     * when the screen left be restarted.
     */
    private boolean mIsOnPause;
    /**
     * Copied from the presenter in refreshView, and 0 before that. Together with the comment in
     * refreshView, it selects the accuracy, no-standard or score rendering.
     */
    private int mPassModel;

    public static void launch(Context context, PeriodPrepareConfig prepareConfig) {
        if (prepareConfig == null) {
            ExpLog.e("PeriodPrepareActivity", "config == null");
            return;
        }
        Intent intent = new Intent(context, PeriodPrepareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(PERIOD_PREPARE_CONFIG, prepareConfig);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_activity_period_prepare;
    }

    /**
     * The order matters: initData needs the restored config, and views are bound and wired before
     * the presenter is created and started. Any callback from start therefore finds every widget
     * set.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initData();
        initView();
        initClickEvent();
        initPresenter();
        supportAccessibility();
    }

    private void initPresenter() {
        // The presenter gets the data layer, this view, the shared scheduler provider and the
        // config carrying the exam id.
        mPresenter = new PeriodPreparePresenter(getDataLayer(), this, SchedulerProvider.getInstance(), mPrepareConfig);
        mPresenter.start();
    }

    @Override
    public void onReadyResume() {
        super.onReadyResume();
        // Reloads when a reload was flagged, or when the screen was paused while a refresh was
        // showing. onStop unsubscribes, so a request running at that point may have been
        // cancelled.
        if (mIsRefreshByResume || (mIsOnPause && mSrlPrepare != null && mSrlPrepare.isRefreshing())) {
            mIsRefreshByResume = false;
            mSrlPrepare.setRefreshing(true);
            mPresenter.getPeriodExamDetail();
        }
        // Cleared after the check, so the paused-while-refreshing case applies only to the first
        // resume after a pause.
        if (mIsOnPause) {
            mIsOnPause = false;
        }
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
            // Pending presenter requests stop delivering results to this view once it is stopped.
            // onReadyResume starts a new fetch when one is flagged.
            mPresenter.unSubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServerTimeUtils.onDestroy();
    }

    private void initData() {
        mPeriodExamId = mPrepareConfig.getPeriodExamId();
    }

    protected void initView() {
        mSimpleHeader = (ExpComSkinHeader) findView(R.id.sh_header);
        mLoadingAndTipView = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
        mSrlPrepare = (SwipeRefreshLayoutPlus) findView(R.id.srl_prepare);
        mSvDescription = (ScrollView) findView(R.id.sv_description);
        mIvCover = (ImageView) findView(R.id.iv_cover);
        //历史,排名,须知
        mRlRankingLayout = (RelativeLayout) findView(R.id.rl_analyse);
        mRlHistoryLayout = (RelativeLayout) findView(R.id.rl_history);
        mRlInstructionLayout = (RelativeLayout) findView(R.id.rl_instruction);
        mTvRanking = (TextView) findView(R.id.tv_analyse);
        mTvHistory = (TextView) findView(R.id.tv_history);
        mTvInstruction = (TextView) findView(R.id.tv_instruction);
        mRlBestResult = (RelativeLayout) findView(R.id.rl_result);
        mRpbBestResult = (RingProgressBar) findView(R.id.rpb_result);
        mTvBestResultTitle = (TextView) findView(R.id.tv_best_result_title);
        mTvBestResultPassStatus = (TextView) findView(R.id.tv_best_result_pass_state);
        mTvBestResultValue = (TextView) findView(R.id.tv_best_result_value);
        mTvBestResultUnit = (TextView) findView(R.id.tv_best_result_unit);
        mLlBestResultCorrectCountLayout = (LinearLayout) findView(R.id.ll_best_result_correct_count);
        mTvBestResultCorrectCount = (TextView) findView(R.id.tv_result_correct_count);
        mLlBestResultTimeLayout = (LinearLayout) findView(R.id.ll_best_result_duration);
        mTvBestResultTime = (TextView) findView(R.id.tv_result_duration);
        mLlQuestionCountLayout = (LinearLayout) findView(R.id.ll_question_count);
        mTvQuestionCount = (TextView) findView(R.id.tv_question_count);
        mLlResponseDurationLayout = (LinearLayout) findView(R.id.ll_response_duration);
        mTvResponseDuration = (TextView) findView(R.id.tv_response_duration);
        mTvPassStandardTitle = (TextView) findView(R.id.tv_pass_standard_title);
        mTvPassStandard = (TextView) findView(R.id.tv_pass_standard);
        mLlFieldTimeLayout = (LinearLayout) findView(R.id.ll_field_time);
        mTvFieldTime = (TextView) findView(R.id.tv_field_time);
        mTvTimeRequirement = (TextView) findView(R.id.tv_time_requirement);
        mFlEnrollContainer = (FrameLayout) findView(R.id.enroll_container);
        mBtnResponse = (Button) findView(R.id.tv_response);
        mPbResponseLoading = (CircularProgressBar) findView(R.id.pb_exam_statue_loading);
        // Pulling is disabled, so the refresh indicator only appears when code calls setRefreshing
        // or onReadyResume.
        mSrlPrepare.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
        mSrlPrepare.setScrollview((ScrollView) findView(R.id.sv_description));
        mSrlPrepare.setEnabled(false);
        mTvHint = (TextView) findView(R.id.tv_hint);
    }

    private void supportAccessibility() {
        AccessibilityUtils.setBtnContentDescription(mRlRankingLayout, R.string.ele_exp_ped_ranking);
        AccessibilityUtils.setBtnContentDescription(mRlHistoryLayout, R.string.ele_exp_ped_history_score);
        AccessibilityUtils.setBtnContentDescription(mRlInstructionLayout, R.string.ele_exp_ped_instruction);
    }

    protected void initClickEvent() {
        mSimpleHeader.bindBackAction(getActivity());
        mBtnResponse.setOnClickListener(this);
        mRlRankingLayout.setOnClickListener(this);
        mRlHistoryLayout.setOnClickListener(this);
        mRlInstructionLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id within the fast-click window are ignored.
        if (FastClickUtil.isFastDoubleClick(v.getId())) {
            return;
        }
        int vId = v.getId();
        if (vId == R.id.tv_response) {
            mPresenter.clickResponseBtn();
        } else if (vId == R.id.rl_history) {
            // Passes the current exam id and pass model, which still hold the config id and 0 if
            // no detail has loaded yet.
            PeriodHistoryListActivity.launch(this, new PeriodHistoryListConfig.Builder()
                    .setPeriodExamId(mPeriodExamId)
                    .setPassModel(mPassModel)
                    .build());
        } else if (vId == R.id.rl_instruction) {
            ResponseDescribeActivity.launch(this, mInstructionContent);
        }
    }

    /**
     * Flags a reload for the next resume, so the details reflect the attempt when the user
     * returns. The button is disabled against repeated taps before the presenter takes over.
     */
    @Override
    public void startResponse(String measureId) {
        mIsRefreshByResume = true;
        setResponseBtnEnable(false);
        mPresenter.handleResponseClick();
    }

    /**
     * While the spinner shows, the button is disabled and its label blanked. Once hidden, the
     * presenter recomputes the label from the cached detail, which may still be null.
     */
    @Override
    public void showResponseLoading(boolean isShow) {
        mPbResponseLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
        setResponseBtnEnable(!isShow);
        if (isShow) {
            mBtnResponse.setText("");
        } else {
            mPresenter.setResponseStatue(mPeriodicExamDetail);
        }
    }

    @Override
    public void refreshView(PeriodicExamDetail periodicExamDetail) {
        if (periodicExamDetail == null) {
            ExpLog.e(TAG, "periodicExamDetail is null!");
            return;
        }
        PeriodicExam periodicExam = periodicExamDetail.getPeriodicExam();
        if (periodicExam == null) {
            ExpLog.e(TAG, "periodicExam is null!");
            return;
        }
        mPeriodicExamDetail = periodicExamDetail;
        mPeriodExamId = periodicExam.getId();
        // Read before setBestResult and the pass-standard branch below, because both depend on it.
        mPassModel = mPresenter.getPassModel();
        //coverImg
        Glide.with(getBaseContext()).
                load(periodicExam.getCoverUrl()).
                placeholder(R.drawable.ele_exp_ped_bg_cover).
                into(mIvCover);
        //title
        mSimpleHeader.setCenterText(periodicExam.getName());
        setHistoryBtnState();
        setRankingBtnState();
        //best_result
        setBestResult(periodicExamDetail.getHighestScoreUserExamSession(), periodicExam.getTotalScore());
        //question_count
        mLlQuestionCountLayout.setVisibility(View.VISIBLE);
        mTvQuestionCount.setText(AppContextUtil.getString(R.string.ele_exp_ped_question_count,
                periodicExam.getQuestionNumber()));
        //duration
        long duration = periodicExam.getAnswerTime();
        // A zero or negative answer time hides the row. Otherwise the value is integer-divided by
        // 60, so 1800 shows 30 and 90 shows 1.
        if (duration <= 0) {
            mLlResponseDurationLayout.setVisibility(View.GONE);
        } else {
            mLlResponseDurationLayout.setVisibility(View.VISIBLE);
            mTvResponseDuration.setText(AppContextUtil.getString(R.string.ele_exp_ped_duration, duration / 60));
        }

        //1: pass by accuracy, 2: no pass standard, otherwise pass by score
        if (mPassModel == 1) {
            // In accuracy mode, the title and value are set only when both the session and its
            // exam are present. If either is missing, the previous texts stay.
            PeriodicExamSession periodicExamSession = periodicExamDetail.getPeriodicExamSession();
            if (periodicExamSession != null) {
                PeriodicExamSession.Exam exam = periodicExamSession.getExam();
                if (exam != null) {
                    int accuracy = exam.getPassAccuracy();
                    mTvPassStandardTitle.setText(R.string.ele_exp_ped_pass_accuary_title);
                    // An accuracy of 80 is shown as "80%".
                    mTvPassStandard.setText(accuracy + "%");
                }
            }
        } else if (mPassModel == 2){
            mTvPassStandardTitle.setVisibility(View.GONE);
            mTvPassStandard.setVisibility(View.GONE);
        } else {
            mTvPassStandardTitle.setText(R.string.ele_exp_ped_pass_score_title);
            // The format string receives the total score first and then the pass score.
            mTvPassStandard.setText(getString(R.string.ele_exp_ped_pass_score,
                    periodicExam.getTotalScore(), periodicExam.getPassScore()));
        }

        showExamTime(periodicExamDetail);

        mInstructionContent = periodicExam.getDescription();
    }

    /**
     * First shows the session's start and end as a time range, unless the session is missing or
     * the user status hides it. The config type can then override this. Type 0 hides the row and
     * shows the full date-time range. Types 1 and 2 append the period text to the date range. Type
     * 3 hides the row when there are fewer than two time frames and shows only the period text.
     * Any other type leaves the requirement text untouched.
     */
    private void showExamTime(PeriodicExamDetail periodicExamDetail) {
        PeriodicExamSession periodicExamSession = periodicExamDetail.getPeriodicExamSession();
        if (periodicExamSession != null && isShowFieldTime(periodicExamDetail.getPeriodicExamUserStatus())) {
            String timeZone = TimeUtils.dateToHhmmString(periodicExamSession.getStartTime()) + " - " + TimeUtils.dateToHhmmString(periodicExamSession.getEndTime());
            mTvFieldTime.setText(timeZone);
            mLlFieldTimeLayout.setVisibility(View.VISIBLE);
        } else {
            mLlFieldTimeLayout.setVisibility(View.GONE);
        }

        // getPeriodicExam is non-null here because refreshView returns early otherwise.
        PeriodConfig periodConfig = periodicExamDetail.getPeriodicExam().getPeriodConfig();
        if (periodConfig != null) {

            String timeDay = getString(R.string.ele_exp_ped_date_to_date,
                    TimeUtils.dateToYMDString(periodicExamDetail.getPeriodicExam().getStartTime()),
                    TimeUtils.dateToYMDString(periodicExamDetail.getPeriodicExam().getEndTime()));
            switch (periodConfig.getType()) {
                case 0:
                    mLlFieldTimeLayout.setVisibility(View.GONE);
                    String timePeriod = getString(R.string.ele_exp_ped_date_to_date,
                            TimeUtils.dateToYMDhhmmString(periodicExamDetail.getPeriodicExam().getStartTime()),
                            TimeUtils.dateToYMDhhmmString(periodicExamDetail.getPeriodicExam().getEndTime()));
                    mTvTimeRequirement.setText(timePeriod);
                    break;
                case 1:
                    mTvTimeRequirement.setText(timeDay + PeriodTimeUtils.getExamTimePeriod(getBaseContext(), periodConfig));
                    break;
                case 2:
                    mTvTimeRequirement.setText(timeDay + PeriodTimeUtils.getExamTimePeriod(getBaseContext(), periodConfig));
                    break;
                case 3:
                    if (periodConfig.getTimeFrames() == null ||
                            periodConfig.getTimeFrames().size() <= 1) {
                        mLlFieldTimeLayout.setVisibility(View.GONE);
                    }
                    mTvTimeRequirement.setText(PeriodTimeUtils.getExamTimePeriod(getBaseContext(), periodConfig));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 用户状态为 5 或 6 时不显示考试场次
     */
    private boolean isShowFieldTime(int periodicExamUserStatus) {
        return periodicExamUserStatus != 5 &&
                periodicExamUserStatus != 6;
    }

    /**
     * The block is shown only when a session exists and has a non-empty submit time; otherwise it
     * is hidden.
     */
    private void setBestResult(UserExamSession userExamSession, int totalScore) {
        boolean isShowBestResult = isHasBestResult(userExamSession);
        if (isShowBestResult) {
            mRlBestResult.setVisibility(View.VISIBLE);
            showBestScore(userExamSession, totalScore);
        } else {
            mRlBestResult.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示最好成绩布局
     */
    private boolean isHasBestResult(UserExamSession userExamSession) {
        return userExamSession != null && !TextUtils.isEmpty(userExamSession.getSubmitTime());
    }

    private void setHistoryBtnState() {
        mRlHistoryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 排名
     */
    private void setRankingBtnState() {
        mRlRankingLayout.setVisibility(View.GONE);
    }

    /**
     * Modes 1 and 2 use the accuracy both as the displayed value and as the ring percent. The
     * score mode shows the score with one decimal and fills the ring with the score, capped at the
     * total, as a share of the total.
     */
    private void showBestScore(UserExamSession userExamSession, int totalScore) {
        float score;
        String showScore;
        int passState;
        int progress;
        boolean isPass = userExamSession.isPassed();
        if (mPassModel == 1 || mPassModel == 2) {
            progress = userExamSession.getAccuracy();
            mTvBestResultValue.setText(String.valueOf(progress));
            mTvBestResultValue.setContentDescription(getString(R.string.ele_exp_ped_best_score) + progress + "%");
            mTvBestResultUnit.setText("%");
            AccessibilityUtils.setNoAccessibility(mTvBestResultUnit);
        } else {
            score = userExamSession.getScore();
            showScore = NumberUtil.decimalFormatScore(score, 1);
            mTvBestResultValue.setText(showScore);
            mTvBestResultValue.setContentDescription(getString(R.string.ele_exp_ped_best_score) + showScore);
            mTvBestResultValue.setText(NumberUtil.decimalFormatScore(score, 1));
            mTvBestResultUnit.setText(R.string.ele_exp_ped_score_unit);
            // For a score of 45.5 out of 60, 45.5 / 60 * 100 = 75.83, which truncates to 75. A
            // score of 70 out of 60 is capped and gives 100. With a total of 0 and a non-negative
            // score, the division is 0 / 0, which yields NaN, and the cast turns it into 0.
            progress = (int) ((score > (float) totalScore ? (float) totalScore : score) / (float) totalScore * 100);
        }
        // The same pass-dependent color resource is used for the value text, the ring and the pass
        // badge below.
        passState = isPass ? R.color.ele_exp_color20 : R.color.ele_exp_color13;
        mTvBestResultValue.setTextColor(getResources().getColor(passState));
        mRpbBestResult.setFgColor(passState);
        mRpbBestResult.setPerCent(progress);
        // The duration row is shown only for a positive fixed cost time; otherwise it is hidden.
        if (userExamSession.getFixCostTime() > 0) {
            mLlBestResultTimeLayout.setVisibility(View.VISIBLE);
            mTvBestResultTime.setText(DateUtils.formatRemainTime(getActivity(), userExamSession.getFixCostTime()));
        } else {
            mLlBestResultTimeLayout.setVisibility(View.GONE);
        }
        setBestResultCorrectCount(userExamSession.getCorrectQuestionNumber(), userExamSession.getTotalQuestionNumber());
        // In mode 2 the pass badge is neither filled nor made visible, so it keeps whatever state
        // it already had.
        if (mPassModel != 2){
            mTvBestResultPassStatus.setVisibility(View.VISIBLE);
            mTvBestResultPassStatus.setText(isPass ? R.string.ele_exp_ped_passed : R.string.ele_exp_ped_exam_fail);
            mTvBestResultPassStatus.setBackgroundResource(isPass ? R.color.ele_exp_color20 : R.color.ele_exp_color13);
        }
    }

    /**
     * Only the correct-count part is colored. For "7/10", the span covers characters 0 to 1, which
     * is the "7".
     */
    private void setBestResultCorrectCount(int correctQuestionNumber, int totalQuestionNumber) {
        SpannableString spannableString = new SpannableString(correctQuestionNumber + "/" + totalQuestionNumber);
        spannableString.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.ele_exp_color20)),
                0, String.valueOf(correctQuestionNumber).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvBestResultCorrectCount.setText(spannableString);
    }

    /**
     * Clears the sticky event so it is not delivered again. It only flags a reload, and the fetch
     * itself happens in onReadyResume.
     */
    @ReceiveEvents(name = "ele.exp.ped.refresh_prepare_fragment")
    private void refreshStatus() {
        ExpLog.d(TAG, "refreshStatus");
        EventBus.clearStickyEvents("ele.exp.ped.refresh_prepare_fragment");
        mIsRefreshByResume = true;
    }

    @Override
    public void setResponseBtnContent(int contentId, boolean enable) {
        setResponseBtnContent(AppContextUtil.getString(contentId), enable);
    }

    /**
     * Also restores the click listener and hides the spinner, which undoes the loading state set
     * by showResponseLoading(true).
     */
    @Override
    public void setResponseBtnContent(String content, boolean enable) {
        mBtnResponse.setText(content);
        setResponseBtnEnable(enable);
        mBtnResponse.setOnClickListener(this);
        mPbResponseLoading.setVisibility(View.GONE);
    }

    @Override
    public void setResponseBtnEnable(boolean enable) {
        mBtnResponse.setEnabled(enable);
    }

    @Override
    public void setIsRefreshByResume(boolean isRefreshByResume) {
        mIsRefreshByResume = isRefreshByResume;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mSrlPrepare.setRefreshing(refreshing);
    }

    /**
     * Turning the indicator off also stops the swipe-refresh spinner, so both loading visuals end
     * together.
     */
    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mLoadingAndTipView.showLoadingView();
        } else {
            mSrlPrepare.setRefreshing(false);
            mLoadingAndTipView.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(String msg) {
        // Tapping the error tip restarts the presenter, which repeats the initial load.
        mLoadingAndTipView.showTipView(R.drawable.ele_exp_ped_empty, msg, new View.OnClickListener() {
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

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Returns the layout id of the same frame that mFlEnrollContainer is bound to.
     */
    @Override
    public int getEnrollContainerId() {
        return R.id.enroll_container;
    }

    @Override
    public void setEnrollVisibility(boolean enrollVisibility) {
        if (mFlEnrollContainer != null) {
            mFlEnrollContainer.setVisibility(enrollVisibility ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setEnrollHintVisibility(boolean visibility) {
        mTvHint.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * True only when the enroll frame was found and holds at least one child view.
     */
    @Override
    public boolean isEnrollContainChild() {
        return mFlEnrollContainer != null && mFlEnrollContainer.getChildCount() != 0;
    }
}
