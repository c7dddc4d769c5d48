/*
 * Fills in the header of an online exam's result screen, with the cover image, the analysis entry
 * and a result panel built from a PeriodicExamSession and a UserExamSession. The constructor
 * inflates the layout, looks up every child view and sets accessibility labels. After that, a
 * single refreshView call does the rest: it loads the cover, wires the analysis button and then
 * picks one of two result layouts by session status. The session id and the launch context are
 * kept in fields, so the analysis click listener reads them when it is tapped, not when it is
 * created.
 */
package com.nd.ele.android.exp.period.vp.online.result;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.AccessibilityUtils;
import com.nd.ele.android.exp.common.utils.DateUtils;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.widget.RingProgressBar;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerActivity;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerConfig;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.period.vp.director.PeriodDramaAnalyseDirector;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class OnlineResultHeaderView extends LinearLayout {

    private static final String TAG = "PeriodResultHeaderView";

    private View mRootView;
    /**
     * Set on each refreshView that gets past its null checks; the analysis click listener reads it
     * when tapped, so it always uses the latest session.
     */
    private String mSessionId;
    private ImageView mIvCover;
    private RelativeLayout mRlAnalyseLayout;
    private RelativeLayout mRlEsotericaLayout;
    private TextView mTvAnalyse;
    private TextView mTvEsoterica;
    private RelativeLayout mRlBestResult;
    private RingProgressBar mRpbResult;
    private TextView mTvResultValue;
    private TextView mTvResultUnit;
    private TextView mTvResultPassStatus;
    private TextView mTvResultTitle;
    private TextView mTvResultTime;
    private LinearLayout mLlResultTimeLayout;
    private TextView mTvResultCorrectCount;
    private LinearLayout mLlResultCorrectCountLayout;

    private TextView mTvObjectScore;
    private LinearLayout mLlObjectScoreLayout;
    private TextView mTvSubjectScore;
    private LinearLayout mLlSubjectScoreLayout;
    /**
     * Context used to launch the analysis activity, which may differ from this view's own context;
     * refreshView assigns it before any early return.
     */
    private Context mStartActivityContext;


    public OnlineResultHeaderView(Context context) {
        this(context, null);
    }

    /**
     * Inflation and view lookup run here, before any refreshView call, so every view field
     * refreshView touches is already resolved.
     */
    public OnlineResultHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        supportAccessibility();
    }

    /**
     * Every findView call below depends on mRootView being assigned first; if it were null,
     * findView would return null for every id.
     */
    protected void initView() {
        // Inflating with this view as root attaches the layout's children to it and returns this
        // view, so mRootView ends up referring to this view.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.ele_exp_ped_view_online_header_result, this);
        mIvCover = findView(R.id.iv_cover);
        mRlAnalyseLayout = findView(R.id.rl_analyse);
        mRlEsotericaLayout = findView(R.id.rl_esoterica);
        mTvAnalyse = findView(R.id.tv_analyse);
        mTvEsoterica = findView(R.id.tv_esoterica);

        mRlBestResult = findView(R.id.rl_result);
        mRpbResult = findView(R.id.rpb_result);
        mTvResultTitle = findView(R.id.tv_result_title);
        mTvResultPassStatus = findView(R.id.tv_result_pass_state);
        mTvResultValue = findView(R.id.tv_result_value);
        mTvResultUnit = (TextView) findView(R.id.tv_result_unit);
        mLlResultCorrectCountLayout = findView(R.id.ll_result_correct_count);
        mTvResultCorrectCount = findView(R.id.tv_result_correct_count);
        mLlResultTimeLayout = findView(R.id.ll_result_duration);
        mTvResultTime = findView(R.id.tv_result_duration);
        mLlObjectScoreLayout = findView(R.id.ll_result_object_score);
        mTvObjectScore = findView(R.id.tv_result_object_score);
        mLlSubjectScoreLayout = findView(R.id.ll_result_subject_score);
        mTvSubjectScore = findView(R.id.tv_result_subject_score);
    }

    /**
     * Gives the analysis and esoterica containers button-style content descriptions, so screen
     * readers announce them as actionable.
     */
    private void supportAccessibility() {
        AccessibilityUtils.setBtnContentDescription(mRlAnalyseLayout, R.string.ele_exp_ped_analyse);
        AccessibilityUtils.setBtnContentDescription(mRlEsotericaLayout, R.string.ele_exp_ped_esoterica);
    }

    /**
     * Returns quietly when either session or the exam is null, so the panel keeps whatever it
     * showed before.
     */
    public void refreshView(Context context, PeriodicExamSession periodicExamSession,
                            UserExamSession userExamSession, boolean isShowAnalyse, String examName) {
        this.mStartActivityContext = context;
        if (periodicExamSession == null || userExamSession == null) {
            return;
        }
        PeriodicExamSession.Exam exam = periodicExamSession.getExam();
        if (exam == null) {
            return;
        }
        mSessionId = userExamSession.getUserExamSessionId();
        // The drawable is shown while the cover URL loads.
        Glide.with(getContext())
                .load(exam.getCoverUrl())
                .placeholder(R.drawable.ele_exp_ped_bg_cover)
                .into(mIvCover);
        // The analysis button is wired before the result panel is filled; its listener uses
        // mSessionId, which was set just above.
        setAnalyseBtnState(isShowAnalyse, examName);
        setEsotericaBtnState();
        setBestResult(exam, userExamSession);
    }

    /**
     * 显示最好成绩
     */
    private void setBestResult(PeriodicExamSession.Exam exam, UserExamSession userExamSession) {
        // Only status 2 and status 1 change the layout; for any other value the panel keeps its
        // previous visibility and text.
        int status = userExamSession.getStatus();
        if (status == 2) {
            mLlResultCorrectCountLayout.setVisibility(VISIBLE);
            mLlResultTimeLayout.setVisibility(VISIBLE);
            mLlSubjectScoreLayout.setVisibility(GONE);
            mLlObjectScoreLayout.setVisibility(GONE);
            mTvResultUnit.setVisibility(VISIBLE);
            // The correct-count and time rows are made visible first, and showScore may then hide
            // the time row again when no cost time is recorded.
            showScore(exam, userExamSession);
        } else if (status == 1) {
            ExpLog.iLocal(TAG, "action=getResult; userExamSession=" + userExamSession.toLocalLog());
            mLlResultCorrectCountLayout.setVisibility(GONE);
            mLlResultTimeLayout.setVisibility(GONE);
            mTvResultPassStatus.setVisibility(GONE);
            mTvResultUnit.setVisibility(GONE);
            mLlSubjectScoreLayout.setVisibility(VISIBLE);
            mLlObjectScoreLayout.setVisibility(VISIBLE);
            // This branch shows the objective and subjective score rows with "?" as the main
            // value, and hides the unit and the pass badge.
            showAnswerFinish(userExamSession);
        }
    }

    /**
     * 显示成绩
     */
    private void showScore(PeriodicExamSession.Exam exam, UserExamSession userExamSession) {
        // Fills the ring, the value and the unit in one of two modes: accuracy percentage for pass
        // models 1 and 2, otherwise raw score against the exam's total. Both modes compute
        // percent, which drives the ring.
        int percent;
        boolean isPass = userExamSession.isPassed();
        int passModel = exam.getPassModel();
        if (passModel == 1 || passModel == 2) {
            percent = userExamSession.getAccuracy();
            mTvResultValue.setText(String.valueOf(percent));
            mTvResultValue.setContentDescription(getContext().getString(R.string
                    .ele_exp_ped_current_score) + percent + "%");
            mTvResultUnit.setText("%");
            // The value's content description already ends with "%", so the unit view is hidden
            // from accessibility and the sign is not read twice.
            AccessibilityUtils.setNoAccessibility(mTvResultUnit);
        } else {
            float score = userExamSession.getScore();
            // The score is shown with one decimal place; the unformatted float is kept in score
            // for the percentage below.
            String scoreStr = NumberUtil.decimalFormatScore(score, 1);
            mTvResultValue.setText(scoreStr);
            mTvResultValue.setContentDescription(getContext().getString(R.string
                    .ele_exp_ped_current_score) + scoreStr);
            mTvResultUnit.setText(R.string.ele_exp_ped_score_unit);
            int totalScore = exam.getTotalScore();
            // Capping keeps the ring at most 100%: a score of 120 against a total of 100 becomes
            // 100 before the division.
            if (score > totalScore) {
                score = totalScore;
            }
            // The division is done in floating point and the cast truncates, so a score of 2 out
            // of 3 gives 66. With a total of 0, a positive score is first capped to 0, and 0/0 is
            // NaN, which casts to 0.
            percent = (int) ((score / totalScore) * 100);
        }

        // 设置tvResultValue的颜色
        int color = isPass ? R.color.ele_exp_color20 : R.color.ele_exp_color13;
        // The ring gets the same pass or fail resource as the value text, so the two stay in
        // matching colours.
        mTvResultValue.setTextColor(getResources().getColor(color));
        mRpbResult.setFgColor(color);

        mRpbResult.setPerCent(percent);
        // A cost time of zero or less hides the time row instead of showing a zero duration.
        if (userExamSession.getFixCostTime() > 0) {
            mLlResultTimeLayout.setVisibility(VISIBLE);
            mTvResultTime.setText(DateUtils.formatRemainTime(getContext(), userExamSession.getFixCostTime()));
        } else {
            mLlResultTimeLayout.setVisibility(View.GONE);
        }
        setBestResultCorrectCount(userExamSession.getCorrectQuestionNumber(), userExamSession.getTotalQuestionNumber());

        // Under pass model 2 this block is skipped, so the pass badge keeps the visibility it
        // already had.
        if (passModel != 2) {
            mTvResultPassStatus.setVisibility(VISIBLE);
            mTvResultPassStatus.setText(isPass ? R.string.ele_exp_ped_passed : R.string.ele_exp_ped_exam_fail);
            mTvResultPassStatus.setBackgroundResource(isPass ? R.color.ele_exp_color20 : R.color.ele_exp_color13);
        }
    }

    /**
     * 显示答题完成的成绩
     */
    private void showAnswerFinish(UserExamSession userExamSession) {
        String objectScore;
        if (userExamSession.getObjectiveScore() == null) {
            objectScore = getContext().getString(R.string.ele_exp_ped_status_wait_for_mark);
        } else {
            objectScore = NumberUtil.decimalFormatScore(userExamSession.getObjectiveScore(), 1) +
                    getContext().getString(R.string.ele_exp_ped_score_unit);
        }
        mTvObjectScore.setText(objectScore);

        String subjectScore;
        if (userExamSession.getSubjectiveScore() == null) {
            subjectScore = getContext().getString(R.string.ele_exp_ped_status_wait_for_mark);
        } else {
            subjectScore = NumberUtil.decimalFormatScore(userExamSession.getSubjectiveScore(), 1) +
                    getContext().getString(R.string.ele_exp_ped_score_unit);
        }
        mTvSubjectScore.setText(subjectScore);
        // The neutral colour and "?" replace any earlier score, since no final result is shown in
        // this state.
        mTvResultValue.setTextColor(getResources().getColor(R.color.ele_exp_color5));
        mTvResultValue.setText("?");
    }


    /**
     * Only the correct count is coloured: for 12/20 the span covers the first two characters,
     * "12", and leaves "/20" in the default colour.
     */
    private void setBestResultCorrectCount(int correctCount, int questionCount) {
        mLlResultCorrectCountLayout.setVisibility(View.VISIBLE);
        SpannableString spannableString = new SpannableString(
                correctCount + "/" + questionCount);
        spannableString.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.ele_exp_color20)),
                0, String.valueOf(correctCount).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvResultCorrectCount.setText(spannableString);
    }

    /**
     * Unchecked generic cast, so callers assign the result to whatever view type they expect; a
     * wrong type only fails when the field is first used.
     */
    private <T> T findView(int resId) {
        return mRootView == null ? null : (T) mRootView.findViewById(resId);
    }

    /**
     * When hidden, no listener is set here. When shown, the listener captures examName but reads
     * mSessionId and mStartActivityContext only when it is clicked.
     */
    private void setAnalyseBtnState(boolean isShowAnalyse, String examName) {
        if (isShowAnalyse) {
            mRlAnalyseLayout.setVisibility(View.VISIBLE);
            mRlAnalyseLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StandardAnalyseContainerActivity.launch(mStartActivityContext,
                            new StandardAnalyseContainerConfig.Builder()
                                    .setSessionId(mSessionId)
                                    .setDramaDirectorClass(PeriodDramaAnalyseDirector.class)
                                    .setFloatBtnConfig(new ExpFloatBtnConfig.Builder()
                                            .setShowFeedback(true).build())
                                    .setExamName(examName)
                                    .build());
                }
            });
        } else {
            mRlAnalyseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The esoterica entry is hidden on every refresh, whatever the session data says.
     */
    private void setEsotericaBtnState() {
        mRlEsotericaLayout.setVisibility(GONE);
    }

}
