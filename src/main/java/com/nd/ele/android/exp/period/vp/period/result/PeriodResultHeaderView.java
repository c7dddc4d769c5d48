/*
 * Shows one user's result for a periodic exam as a header. The header has a cover image, a ring
 * progress bar with a large value, and optional rows for correct count, time spent and
 * objective/subjective scores. The constructor inflates the layout into this view and caches every
 * child. After that, refreshView is the entry point: it stores the launch context and session id,
 * loads the cover, sets the analyse and esoterica buttons, and picks a result layout from the
 * session status. The analyse button reads the stored context and session id only when it is
 * clicked, so a click uses the values from the latest successful refresh.
 */
package com.nd.ele.android.exp.period.vp.period.result;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.text.SpannableString;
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
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.period.vp.director.PeriodDramaAnalyseDirector;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class PeriodResultHeaderView extends LinearLayout {
    private static final String TAG = "PeriodResultHeaderView";
    private View mRootView;

    private ImageView mIvCover;
    private RelativeLayout mRlAnalyseLayout;
    private RelativeLayout mRlEsotericaLayout;

    private RelativeLayout mRlBestResult;
    private RingProgressBar mRpbResult;
    private TextView mTvResultTitle;
    private TextView mTvResultValue;
    private TextView mTvResultUnit;

    private TextView mTvResultPassStatus;
    private LinearLayout mLlResultCorrectCountLayout;
    private TextView mTvResultCorrectCount;
    private LinearLayout mLlResultTimeLayout;
    private TextView mTvResultTime;
    private LinearLayout mLlObjectScoreLayout;
    private TextView mTvObjectScore;
    private LinearLayout mLlSubjectScoreLayout;
    private TextView mTvSubjectScore;

    private TextView mTvAnalyse;
    private TextView mTvEsoterica;
    /**
     * Session id from the last refreshView call that passed its null checks; the analyse click
     * listener reads it at click time.
     */
    private String mSessionId;
    /**
     * Context used to launch the analyse screen. It is set on every refreshView call, including
     * calls that return early.
     */
    private Context mStartActivityContext;

    public PeriodResultHeaderView(Context context) {
        this(context, null);
    }

    public PeriodResultHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The child views must be found first, because supportAccessibility uses the two button
        // layouts cached by initView.
        initView();
        supportAccessibility();
    }

    protected void initView() {
        // Because a root is given and attach defaults to true, inflate adds the layout under this
        // view and returns this view. So mRootView is the header itself, and findView searches its
        // own children.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.ele_exp_ped_view_period_header_result,
                this);
        mIvCover = (ImageView) findView(R.id.iv_cover);
        mRlAnalyseLayout = (RelativeLayout) findView(R.id.rl_analyse);
        mRlEsotericaLayout = (RelativeLayout) findView(R.id.rl_esoterica);
        mTvAnalyse = (TextView) findView(R.id.tv_analyse);
        mTvEsoterica = (TextView) findView(R.id.tv_esoterica);
        mRlBestResult = (RelativeLayout) findView(R.id.rl_result);
        mRpbResult = (RingProgressBar) findView(R.id.rpb_result);
        mTvResultTitle = (TextView) findView(R.id.tv_result_title);
        mTvResultPassStatus = (TextView) findView(R.id.tv_result_pass_state);
        mTvResultValue = (TextView) findView(R.id.tv_result_value);
        mTvResultUnit = (TextView) findView(R.id.tv_result_unit);
        mLlResultCorrectCountLayout = (LinearLayout) findView(R.id.ll_result_correct_count);
        mTvResultCorrectCount = (TextView) findView(R.id.tv_result_correct_count);
        mLlResultTimeLayout = (LinearLayout) findView(R.id.ll_result_duration);
        mTvResultTime = (TextView) findView(R.id.tv_result_duration);
        mLlObjectScoreLayout = (LinearLayout) findView(R.id.ll_result_object_score);
        mTvObjectScore = (TextView) findView(R.id.tv_result_object_score);
        mLlSubjectScoreLayout = (LinearLayout) findView(R.id.ll_result_subject_score);
        mTvSubjectScore = (TextView) findView(R.id.tv_result_subject_score);
    }

    private void supportAccessibility() {
        AccessibilityUtils.setBtnContentDescription(mRlAnalyseLayout, R.string.ele_exp_ped_analyse);
        AccessibilityUtils.setBtnContentDescription(mRlEsotericaLayout, R.string.ele_exp_ped_esoterica);
    }

    public void refreshView(Context context, PeriodicExamSession periodicExamSession, UserExamSession userExamSession, boolean canAnalyse) {
        mStartActivityContext = context;

        // A null session or exam returns without clearing anything, so whatever an earlier refresh
        // drew stays on screen.
        if (periodicExamSession == null || userExamSession == null) {
            return;
        }
        PeriodicExamSession.Exam exam = periodicExamSession.getExam();
        if (exam == null) {
            return;
        }
        mSessionId = userExamSession.getUserExamSessionId();
        //封面
        Glide.with(getContext()).load(exam.getCoverUrl())
                .placeholder(R.drawable.ele_exp_ped_bg_cover)
                .into(mIvCover);
        //解析按钮显示
        setAnalyseBtnState(canAnalyse);
        //秘籍按钮显示
        setEsotericaBtnState();
        //成绩
        setBestResult(exam, userExamSession);

    }

    private void setBestResult(PeriodicExamSession.Exam exam, UserExamSession userExamSession) {
        //试卷状态
        int examStatus = userExamSession.getStatus();
        // A status other than 2 or 1 changes none of the result views.
        if (examStatus == 2) {
            //作答结束(已完成, 自动评卷)
            mLlResultCorrectCountLayout.setVisibility(View.VISIBLE);
            // The unit may have been hidden by an earlier status-1 refresh, so it is made visible
            // again here.
            mTvResultUnit.setVisibility(View.VISIBLE);
            mLlResultTimeLayout.setVisibility(View.VISIBLE);
            //隐藏主观题分数和选择题分数
            mLlSubjectScoreLayout.setVisibility(View.GONE);
            mLlObjectScoreLayout.setVisibility(View.GONE);
            showScore(exam, userExamSession);
        } else if (examStatus == 1) {
            //待批阅(包含主观题的考试，在批阅前会一直处于该状态)
            ExpLog.iLocal(TAG, "action=getResult; userExamSession=" + userExamSession.toLocalLog());
            //隐藏已经完成, 正确题目, 时间, 通过/没有通过
            mLlResultCorrectCountLayout.setVisibility(View.GONE);
            mLlResultTimeLayout.setVisibility(View.GONE);
            // Only this branch hides the pass label; the status-2 path depends on showScore to
            // show it again.
            mTvResultPassStatus.setVisibility(View.GONE);
            //隐藏分数单位
            mTvResultUnit.setVisibility(View.GONE);
            //显示主观题分数和选择题分数
            mLlSubjectScoreLayout.setVisibility(View.VISIBLE);
            mLlObjectScoreLayout.setVisibility(View.VISIBLE);

            // The ring progress is not updated on this path, so it keeps its layout default or a
            // value from an earlier refresh.
            showAnswerFinish(userExamSession);
        }

    }

    //设置最优成绩
    private void showScore(PeriodicExamSession.Exam exam, UserExamSession userExamSession) {
        //试卷是否通过
        boolean isPass = userExamSession.isPassed();
        //各项数据
        int passModel = exam.getPassModel();
        int percent;

        // 通过模式 1、2 按正确率显示，其余按分数显示
        if (passModel == 1 || passModel == 2) {
            // Accuracy is used directly as a whole-number percentage for both the text and the
            // ring.
            percent = userExamSession.getAccuracy();
            //正确率
            mTvResultValue.setText(String.valueOf(percent));
            mTvResultValue.setContentDescription(getContext().getString(R.string.ele_exp_ped_current_score) + percent + "%");
            //单位
            mTvResultUnit.setText("%");
            AccessibilityUtils.setNoAccessibility(mTvResultUnit);
        } else {
            float score = userExamSession.getScore();
            // The same formatted string feeds the visible text and the spoken description, so the
            // two always match.
            String scoreStr = NumberUtil.decimalFormatScore(score,1);
            //分数设置
            mTvResultValue.setText(scoreStr);
            mTvResultValue.setContentDescription(getContext().getString(R.string.ele_exp_ped_current_score) + scoreStr);
            //单位
            mTvResultUnit.setText(R.string.ele_exp_ped_score_unit);
            //百分比 限制超出到总分
            int totalScore = exam.getTotalScore();
            // Clamps the score so the ring cannot exceed full. A score of 105 out of 100 becomes
            // 100 and gives 100. A score of 85.5 out of 100 gives (int) 85.5 = 85, because the
            // cast truncates rather than rounds.
            score = score > totalScore ? totalScore : score;
            percent = (int) (score / totalScore * 100);
        }
        // 主题颜色（通过与未通过）
        int colorId;
        if (isPass) {
            colorId = R.color.ele_exp_color20;
        } else {
            colorId = R.color.ele_exp_color13;
        }
        // The same passed or failed colour drives the value text, the ring and the pass label
        // below.
        mTvResultValue.setTextColor(getResources().getColor(colorId));
        //分数进度
        mRpbResult.setFgColor(colorId);
        mRpbResult.setPerCent(percent);
        //考试用时
        long costTime = userExamSession.getFixCostTime();
        // A cost time of zero or less hides the time row, overriding the VISIBLE that
        // setBestResult set just before.
        if (costTime > 0) {
            mLlResultTimeLayout.setVisibility(View.VISIBLE);
            mTvResultTime.setText(DateUtils.formatRemainTime(getContext(), costTime));
        } else {
            mLlResultTimeLayout.setVisibility(View.GONE);
        }
        //正确题目
        int rightNum = userExamSession.getCorrectQuestionNumber();
        int allQuestionNum = userExamSession.getTotalQuestionNumber();
        setBestResultCorrectCount(rightNum, allQuestionNum);
        //通过状态显示
        if (passModel != 2) {
            mTvResultPassStatus.setVisibility(View.VISIBLE);
            mTvResultPassStatus.setText(isPass ? R.string.ele_exp_ped_passed : R.string.ele_exp_ped_exam_fail);
            mTvResultPassStatus.setBackgroundResource(isPass ? R.color.ele_exp_color20 : R.color.ele_exp_color13);
        }
    }

    //显示作答结束
    private void showAnswerFinish(UserExamSession userExamSession) {
        //选择题分数
        String objectiveScore;
        // A null objective score means it is not marked yet, so wait-for-mark text is shown
        // instead of a number with a unit.
        if (userExamSession.getObjectiveScore() == null) {
            objectiveScore = getContext().getString(R.string.ele_exp_ped_status_wait_for_mark);
        } else {
            objectiveScore = NumberUtil.decimalFormatScore(userExamSession.getObjectiveScore(), 1) + getContext().getString(R.string.ele_exp_ped_score_unit);
        }
        mTvObjectScore.setText(objectiveScore);

        //主观题分数
        String subjectiveScore;
        // Same null rule as the objective score: only a present value is formatted to one decimal
        // place and given the unit.
        if (userExamSession.getSubjectiveScore() == null) {
            subjectiveScore = getContext().getString(R.string.ele_exp_ped_status_wait_for_mark);
        } else {
            subjectiveScore = NumberUtil.decimalFormatScore(userExamSession.getSubjectiveScore(), 1) + getContext().getString(R.string.ele_exp_ped_score_unit);
        }
        mTvSubjectScore.setText(subjectiveScore);

        //分数状态显示
        mTvResultValue.setTextColor(getResources().getColor(R.color.ele_exp_color5));
        // The caller has hidden the unit, so a neutral-coloured question mark is the only main
        // value shown while marking is pending.
        mTvResultValue.setText("?");
    }

    //正确题目
    private void setBestResultCorrectCount(int rightNum, int allQuestionNum) {
        mLlResultCorrectCountLayout.setVisibility(View.VISIBLE);
        // Example: rightNum 12 and allQuestionNum 20 give the text "12/20".
        String count = rightNum + "/" + allQuestionNum;
        SpannableString ss = new SpannableString(count);
        // The span covers the digits of rightNum only; for "12/20" that is characters 0 to 2, so
        // just "12" takes the highlight colour.
        ss.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.ele_exp_color20)), 0,
                String.valueOf(rightNum).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvResultCorrectCount.setText(ss);
    }

    // 按钮事件
    private void setAnalyseBtnState(boolean isShowAnalyse) {
        if(isShowAnalyse) {
            mRlAnalyseLayout.setVisibility(View.VISIBLE);
            // A new listener replaces the old one on each refresh. The listener reads mSessionId
            // and mStartActivityContext when clicked rather than capturing them.
            mRlAnalyseLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //解析
                    StandardAnalyseContainerConfig config = new StandardAnalyseContainerConfig.Builder()
                            .setSessionId(mSessionId)
                            .setDramaDirectorClass(PeriodDramaAnalyseDirector.class)
                            .build();

                    StandardAnalyseContainerActivity.launch(mStartActivityContext, config);
                }
            });
        }else {
            mRlAnalyseLayout.setVisibility(LinearLayout.GONE);
        }
    }

    private void setEsotericaBtnState() {
        // The esoterica button is always hidden, even though the constructor still gives it an
        // accessibility description.
        mRlEsotericaLayout.setVisibility(LinearLayout.GONE);
    }

    private <T> T findView(int id) {
        // The cast is unchecked and takes the type the caller assigns to. A wrong type fails at
        // the assignment, and the method returns null if it is called before the layout is
        // inflated.
        return mRootView == null? null : (T) mRootView.findViewById(id);
    }

}
