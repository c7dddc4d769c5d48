/*
 * Fills the shared result layout with a score panel picked by the paper's question type and review
 * status, and may show a one-time wrong-question tip. The getter overrides hand the base class its
 * views from one layout, and the base initView calls those getters. This class then rebinds the
 * header's left button to a close icon. On each refresh the base refreshView runs first, then
 * setExamScore, then the tip check. The bus-ranking and history getters return null so the base
 * skips those buttons, the reward and ranking callbacks do nothing here, and subclasses decide how
 * the pass status looks.
 */
package com.nd.hy.android.e.exam.center.main.view.result.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.exam.center.data.model.UserExam;
import com.nd.hy.android.e.exam.center.data.model.UserExamData;
import com.nd.hy.android.e.exam.center.data.model.UserRewardInfo;
import com.nd.hy.android.e.exam.center.main.utils.ExamBusinessUtil;
import com.nd.hy.android.e.exam.center.main.utils.NumberUtils;
import com.nd.hy.android.e.exam.center.main.view.result.exam.WrongCollectionTipDialogFragment;
import com.nd.hy.android.e.exam.center.main.view.widget.ExamSimpleHeader;
import com.nd.hy.android.e.exam.center.main.view.widget.LoadingAndTipView;

public abstract class BaseGeneralResultFragment extends BaseResultFragment {

    protected TextView mTvScoreNoSub;// 总得分(非主观题)
    protected TextView mTvBestTime;
    protected TextView mTvObjScore;// 客观题得分
    protected TextView mTvSubScore;// 主观题得分
    protected TextView mTvSubScoreLabel;// 主观题得分标签(非答案待批阅状态)
    protected TextView mTvNoSubScore;// 非主观题得分(答案待批阅状态)
    protected TextView mTvSubPassStatus;
    protected RelativeLayout mRlScoreNoSub;// 非主观题得分容器
    protected LinearLayout mLlBestScoreContainer;// 非主观题最佳的成绩/用时容器
    protected RelativeLayout mRlSubScoreContainer;// 主观题得分容器
    protected RelativeLayout mRlSubObjContainer;// 客观题容器
    protected RelativeLayout mRlSubSubContainer;// 主观题容器
    protected View mVerDivider;// 客观与主观的竖线
    
    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_fragment_exam_result;
    }
    
    @Override
    protected void initView() {
        // The base initView must run first: it calls the getter overrides below to fill the shared
        // fields and binds the back icon, which the bindLeftView call below replaces with the
        // close icon while keeping this fragment as the listener.
        super.initView();
        
        mRlScoreNoSub = (RelativeLayout) findView(R.id.rl_exam_result_score_no_sub);
        mLlBestScoreContainer = (LinearLayout) findView(R.id.ll_exam_result_best_score);
        mTvScoreNoSub = (TextView) findView(R.id.tv_exam_result_score);
        mTvBestTime = (TextView) findView(R.id.tv_exam_result_best_time);
        mRlSubScoreContainer = (RelativeLayout) findView(R.id.rl_exam_result_score_with_sub);
        mTvObjScore = (TextView) findView(R.id.tv_exam_result_obj_score);
        mTvSubScore = (TextView) findView(R.id.tv_exam_result_sub_score);
        mTvSubScoreLabel = (TextView) findView(R.id.tv_exam_result_sub_score_label);
        mTvNoSubScore = (TextView) findView(R.id.tv_exam_result_no_sub_score);
        mTvSubPassStatus = (TextView) findView(R.id.tv_exam_result_sub_pass_status);
        mRlSubObjContainer = (RelativeLayout) findView(R.id.rl_sub_obj_container);
        mRlSubSubContainer = (RelativeLayout) findView(R.id.rl_sub_sub_container);
        mVerDivider = (View) findView(R.id.vertical_divider);
        
        mShHeader.bindLeftView(R.drawable.hyeec_ic_result_close_selector, null, this);
    }
    
    @Override
    public void refreshView(UserExam userExam) {
        super.refreshView(userExam);
        setExamScore(userExam);
        // The tip check reads the same UserExamData as setExamScore but does not depend on any
        // score view, so the order between the two only affects what is drawn first.
        checkWrongCollectionDialog(userExam);
    }
    
    private void checkWrongCollectionDialog(UserExam currentUserExam) {
        UserExamData userExamData = currentUserExam.getUserExamData();
        
        // The tip shows only when every condition holds: there is data with a start time, the
        // correct rate is below 100, the first-time check passes for this context, and the config
        // carries a source; a rate of exactly 100 or a null source skips it.
        if (userExamData != null
                && !TextUtils.isEmpty(userExamData.getStartTime())
                && userExamData.getCorrectRate() < 100
                && WrongCollectionTipDialogFragment.isFirstWrongQuestiotn(getContext())
                && mResultConfig.getSource() != null) {
            WrongCollectionTipDialogFragment.showDialog(getActivity().getSupportFragmentManager());
        }
    }
    
    /**
     * 主观题得分是未批阅则应该显示作答得分，状态是已批阅才显示总卷得分(含主观题)
     */
    protected void setExamScore(UserExam currentUserExam) {
        UserExamData userExamData = currentUserExam.getUserExamData();
        
        // With no data or no start time the method returns before touching any view, so the
        // layout's default visibility stays as it is.
        if (userExamData == null || TextUtils.isEmpty(userExamData.getStartTime())) {
            return;
        }
        
        int paperType = userExamData.getPaperQuestionType();
        
        // Every type other than 1 uses the split objective/subjective panel; type 1 uses the
        // single total score with the cost time.
        if (paperType != 1) {
            mRlScoreNoSub.setVisibility(View.GONE);
            mRlSubScoreContainer.setVisibility(View.VISIBLE);
            
            // 含有客观题
            if (paperType == 3) {
                mRlSubObjContainer.setVisibility(View.VISIBLE);
                mVerDivider.setVisibility(View.VISIBLE);
                mTvObjScore.setText(NumberUtils.decimalFormatScore(userExamData.getObjectScore(), 1));
            }
            else {
                // For the remaining non-1 types the objective column and its divider are hidden,
                // so only the subjective column shows.
                mRlSubObjContainer.setVisibility(View.GONE);
                mVerDivider.setVisibility(View.GONE);
            }
            
            // 主观题待批阅
            if (currentUserExam.getStatus() == 16
                    || currentUserExam.getStatus() == 80) {
                // In these two statuses only the answered-part score view shows; the subjective
                // score, its label and the pass status stay hidden, and showPassStatus is not
                // called.
                mTvNoSubScore.setVisibility(View.VISIBLE);
                mTvSubScore.setVisibility(View.GONE);
                mTvSubScoreLabel.setVisibility(View.GONE);
                mTvSubPassStatus.setVisibility(View.GONE);
            }
            // 已批阅
            else {
                mTvNoSubScore.setVisibility(View.GONE);
                mTvSubScore.setVisibility(View.VISIBLE);
                mTvSubScoreLabel.setVisibility(View.VISIBLE);
                mTvSubScore.setText(NumberUtils.decimalFormatScore(userExamData.getSubjectScore(), 1));
                // The pass status is shown only outside the pending statuses, once a subjective
                // score is displayed.
                showPassStatus(currentUserExam);
            }
        }
        else {
            mRlScoreNoSub.setVisibility(View.VISIBLE);
            mRlSubScoreContainer.setVisibility(View.GONE);
            
            mTvScoreNoSub.setText(NumberUtils.decimalFormatScore(userExamData.getScore(), 1));
            mTvBestTime.setText(ExamBusinessUtil.formatRemainTime(getActivity(), userExamData.getCostTimes()));
            
            showPassStatus(currentUserExam);
        }
    }
    
    /**
     * Called from the reviewed branch and from the type-1 branch; subclasses render the pass
     * result for the given exam.
     */
    protected abstract void showPassStatus(UserExam currentUserExam);
    
    @Override
    public void showRewardDialogFragment(UserRewardInfo userExamRewardInfo) {
        // General不显示奖励弹框
    }
    
    @Override
    public void setRanking(String ranking) {
        // 设置排行榜，General不支持
    }
    
    @Override
    public ExamSimpleHeader getSimpleHeader() {
        // The getters below are called once by the base initView, and each returns a view from the
        // shared result layout through findView.
        return (ExamSimpleHeader) findView(R.id.sh_header);
    }
    
    @Override
    public LoadingAndTipView getViewLoadingAndTip() {
        return (LoadingAndTipView) findView(R.id.view_loading_and_tip);
    }
    
    @Override
    public TextView getResponseRanking() {
        return (TextView) findView(R.id.tv_response_ranking);
    }
    
    /**
     * Returning null makes the base class skip hiding, listening to and click-routing this button,
     * and showPblRankingBtn becomes a no-op.
     */
    @Override
    public TextView getPblRanking() {
        // 属于总线排行榜的内容，General不做处理
        return null;
    }
    
    /**
     * Null here means the base refreshView and onClick leave history visibility and clicks
     * untouched.
     */
    @Override
    public TextView getResponseHistory() {
        // 答题历史在general-result中不对外暴露
        return null;
    }
    
    @Override
    public TextView getResponse() {
        return (TextView) findView(R.id.tv_response);
    }
    
    @Override
    public TextView getAnalyse() {
        return (TextView) findView(R.id.tv_analyse);
    }
    
    @Override
    public TextView getWalkthrough() {
        return (TextView) findView(R.id.tv_walkthrough);
    }
    
}
