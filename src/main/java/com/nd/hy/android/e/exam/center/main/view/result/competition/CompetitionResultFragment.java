/*
 * Shows the result of a competition answer: the correct count, the time spent, the correct rate
 * with a pass or fail icon, and the user's ranking, plus a reward dialog when a reward tip
 * arrives. The find-view getters hand the header, loading view and action buttons to the base
 * fragment. CompetitionResultPresenter loads the data and calls back refreshView, setRanking and
 * showRewardDialogFragment. Exam data and ranking arrive separately, so both callbacks go through
 * setResponseScore, which redraws what is known so far.
 */
package com.nd.hy.android.e.exam.center.main.view.result.competition;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.e.exam.center.data.model.UserExam;
import com.nd.hy.android.e.exam.center.data.model.UserExamData;
import com.nd.hy.android.e.exam.center.data.model.UserRewardInfo;
import com.nd.hy.android.e.exam.center.main.common.config.ResultConfig;
import com.nd.hy.android.e.exam.center.main.utils.NumberUtils;
import com.nd.hy.android.e.exam.center.main.utils.TimeUtils;
import com.nd.hy.android.e.exam.center.main.view.base.schedulers.SchedulerProvider;
import com.nd.hy.android.e.exam.center.main.view.result.base.BaseResultFragment;
import com.nd.hy.android.e.exam.center.main.view.result.base.BaseResultPresenter;
import com.nd.hy.android.e.exam.center.main.view.widget.ExamSimpleHeader;
import com.nd.hy.android.e.exam.center.main.view.widget.LoadingAndTipView;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * 竞赛答题结果页
 */
public class CompetitionResultFragment extends BaseResultFragment {
    /** 正确率图标 */
    private ImageView mIvCorrectRateResult;
    /** 回答正确题目数 */
    private TextView mTvCorrectCount;
    /** 累计用时 */
    private TextView mTvCostTime;
    /** 正确率 */
    private TextView mTvCorrectRate;
    /** 排名名次：用户成绩、知（杆）咖排名 */
    private TextView mTvRankingTitle;
    /** 排名 */
    private TextView mTvRankingValue;
    /** 排名值 */
    private String mRankingValue;

    /**
     * Wraps the config as a serializable argument under "RESULT_CONFIG", so the fragment is
     * created only through this factory with its config attached.
     */
    public static BaseResultFragment newInstance(ResultConfig resultConfig) {
        return FragmentBuilder.create(new CompetitionResultFragment())
                              .putSerializable("RESULT_CONFIG", resultConfig)
                              .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_fragment_competition_result;
    }

    @Override
    public ExamSimpleHeader getSimpleHeader() {
        return findView(R.id.sh_header);
    }

    @Override
    public LoadingAndTipView getViewLoadingAndTip() {
        return findView(R.id.view_loading_and_tip);
    }

    @Override
    public TextView getResponseRanking() {
        return findView(R.id.tv_response_ranking);
    }

    @Override
    public TextView getPblRanking() {
        return findView(R.id.tv_pbl_ranking);
    }

    @Override
    public TextView getResponseHistory() {
        return findView(R.id.tv_response_history);
    }

    @Override
    public TextView getWalkthrough() {
        //竞赛答题暂无答题详情
        return null;
    }

    @Override
    public TextView getAnalyse() {
        return findView(R.id.tv_analyse);
    }

    @Override
    public TextView getResponse() {
        return findView(R.id.tv_response);
    }

    @Override
    protected void initView() {
        super.initView();
        // setResponseScore writes to these views without null checks, so they must be found before
        // any data callback runs.
        mIvCorrectRateResult = findView(R.id.iv_result);
        mTvCorrectCount = findView(R.id.tv_correct_count);
        mTvCostTime = findView(R.id.tv_cost_time);
        mTvCorrectRate = findView(R.id.tv_correct_rate);
        mTvRankingTitle = findView(R.id.tv_ranking_title);
        mTvRankingValue = findView(R.id.tv_ranking_value);
    }

    /**
     * The presenter gets this fragment as its view, so its network results come back through
     * refreshView, setRanking and showRewardDialogFragment below.
     */
    @Override
    protected BaseResultPresenter getResultPresenter() {
        return new CompetitionResultPresenter(getDataLayer().getExamCenterService(),
                                              this,
                                              SchedulerProvider.getInstance(),
                                              mResultConfig);
    }

    /**
     * After the base class has drawn its part, the score block is filled from the same UserExam; a
     * ranking that arrived earlier is shown now too.
     */
    @Override
    public void refreshView(UserExam mode) {
        super.refreshView(mode);
        setResponseScore(mode);
    }

    @Override
    public void setRanking(String rankingValue) {
        // The ranking may arrive before or after the exam data. It is kept in a field and the
        // score block is redrawn from the base class's mUserExam. If that is still null, the
        // redraw returns early and refreshView shows the stored ranking later.
        this.mRankingValue = rankingValue;
        setResponseScore(mUserExam);
    }

    @Override
    public void showRewardDialogFragment(UserRewardInfo rewardInfo) {
        // The reward's tip text is the only part passed on; an empty tip shows nothing.
        showReceiveIntegralDialogFragment(rewardInfo.getTip());
    }

    /**
     * 设置答题的基本成绩数据
     *
     * @param data {@link UserExam}
     */
    private void setResponseScore(UserExam data) {
        // Nothing is drawn until both the exam and its UserExamData exist; a missing part leaves
        // the views as they were.
        if (data == null) {
            return;
        }
        UserExamData userExamData = data.getUserExamData();
        if (userExamData == null) {
            return;
        }
        // A 50 percent threshold picks the icon: 50.0 shows the passed image, 49.9 the failed one.
        if (userExamData.getCorrectRate() >= 50f) {
            mIvCorrectRateResult.setImageResource(R.drawable.hyeec_ic_competition_result_passed);
        } else {
            mIvCorrectRateResult.setImageResource(R.drawable.hyeec_ic_competition_result_dispass);
        }
        // Shows correct over total, e.g. 7 correct of 10 questions gives "7/10".
        mTvCorrectCount.setText(userExamData.getCorrectCount() + "/" + userExamData.getQuestionCount());
        mTvCostTime.setText(TimeUtils.formatRemain(getContext(), userExamData.getCostTimes()));
        // The rate is formatted to two decimal places by NumberUtils and a percent sign is
        // appended.
        mTvCorrectRate.setText(NumberUtils.decimalFormatScore(userExamData.getCorrectRate(), 2) + "%");
        // Without a ranking the title and value views are left untouched, so the score fields can
        // show before the ranking request finishes.
        if (TextUtils.isEmpty(mRankingValue)) {
            return;
        }

        // The title follows the same flag the presenter uses to choose its ranking request: the
        // ranking of this attempt after the exam has ended, otherwise the ranking of the user's
        // best score.
        if (userExamData.isAnswerAfterExamEnd()) {
            //考试结束后查看答题结果
            mTvRankingTitle.setText(R.string.hyeec_current_score_rank);
        } else {
            //考试进行时查看答题结果
            mTvRankingTitle.setText(R.string.hyeec_max_score_rank);
        }

        mTvRankingValue.setText(mRankingValue);
    }

    /**
     * 展示领取积分对话框
     *
     * @param content 对话框的文字内容
     */
    private void showReceiveIntegralDialogFragment(final String content) {
        // A null or empty tip gives no dialog.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The child fragment manager ties the dialog to this fragment. The builder creates the
        // dialog only when DialogUtils calls it, and UserRewardDialogFragment.TAG is passed as the
        // tag.
        DialogUtils.safeShowDialogFragment(getChildFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return UserRewardDialogFragment.newInstance(content);
            }
        }, UserRewardDialogFragment.TAG);
    }
}
