/*
 * Supplies the rows of the past-attempts list to RecyclerViewHeaderFooterAdapter. It holds the
 * attempt list, inflates one row layout, and fills each row with a final score or a pending-score
 * message, plus the time spent and the start time. The fragment replaces the list on page 0,
 * appends later pages, and then notifies the adapter itself. The exam detail given at construction
 * supplies the passing score that colors each final score.
 */
package com.nd.hy.android.ele.exam.view.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.utils.ExamBusinessUtil;
import com.nd.hy.android.ele.exam.utils.TimeUtil;
import com.nd.hy.android.ele.exam.view.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 历年考试列表适配器
 */
public class HistoryResultListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<HistoryResultListIntermediary.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before any page is set.
     */
    private List<UserExam> mUserExamList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ExamDetail mExamDetail;
    private OnRecyclerViewItemClickListener<UserExam> mOnItemClickListener;

    public HistoryResultListIntermediary(Context context, ExamDetail examDetail) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mExamDetail = examDetail;
    }

    /**
     * Keeps the passed list object itself, so a later addHistoryList appends into the caller's
     * list.
     */
    public void setHistoryList(List<UserExam> mUserExamList) {
        this.mUserExamList = mUserExamList;
    }

    public void addHistoryList(List<UserExam> mUserExamList) {
        this.mUserExamList.addAll(mUserExamList);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<UserExam> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public HistoryResultListIntermediary.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the row's root element are not turned into
        // layout params.
        return new HistoryResultListIntermediary.ViewHolder(mLayoutInflater.inflate(R.layout.hyee_list_item_exam_result_history, null));
    }

    @Override
    public void populateViewHolder(HistoryResultListIntermediary.ViewHolder holder, final int position) {
        final UserExam userExam = mUserExamList.get(position);
        UserExamData userExamData = userExam.getUserExamData();
        // A row without exam data shows no scores or times and gets no click listener.
        if (null != userExamData) {
            // Branch order matters. The subType check comes first, so such a row shows only the
            // resultCode text whatever its paper type. Paper types other than 1 and 3 fall into
            // the last branch.
            int paperType = userExamData.getPaperQuestionType();
            // ========================= 学科出分 =========================

            if (userExamData.getSubType() == 1) {
                holder.mLlFinalScoreContainer.setVisibility(View.GONE);
                holder.mLlNoFinalScoreContainer.setVisibility(View.VISIBLE);
                holder.mTvObjScore.setVisibility(View.GONE);
                holder.mTvSubScore.setText(userExamData.getResultCode());
            } else if (paperType == 1) {// ========================= 客观卷 =========================
                showFinalScore(holder, userExamData);
            } else if (paperType == 3) {// ========================= 混合卷 =========================

                // statuses 16 and 80: subjective part has no score yet
                if (userExam.getStatus() != 16 && userExam.getStatus() != 80) {
                    showFinalScore(holder, userExamData);
                } else {
                    holder.mLlFinalScoreContainer.setVisibility(View.GONE);
                    holder.mLlNoFinalScoreContainer.setVisibility(View.VISIBLE);
                    // Mixed paper still waiting for its subjective score: the objective score is
                    // shown between its label and the score unit, and the subjective text says no
                    // score yet.
                    holder.mTvObjScore.setVisibility(View.VISIBLE);
                    String finalScoreRes = mContext.getString(R.string.hyee_history_obj_score) + " "
                            + NumberUtil.decimalFormatScore(userExamData.getObjectScore(), 1) + mContext.getString(R.string.hyee_score_unit);
                    holder.mTvObjScore.setText(finalScoreRes);
                    holder.mTvSubScore.setText(R.string.hyee_history_no_sub_score);
                }
            } else {// ========================= 主观卷 =========================

                if (userExam.getStatus() != 16 && userExam.getStatus() != 80) {
                    showFinalScore(holder, userExamData);
                } else {
                    holder.mLlFinalScoreContainer.setVisibility(View.GONE);
                    holder.mLlNoFinalScoreContainer.setVisibility(View.VISIBLE);
                    holder.mTvObjScore.setVisibility(View.GONE);
                    holder.mTvSubScore.setText(R.string.hyee_history_no_sub_score);
                }
            }

            // Cost time goes through ExamBusinessUtil.formatRemainTime and then into the
            // hyee_history_cost_time format string. The start time is converted from an ISO string
            // for display.
            holder.mTvCostTime.setText(String.format(mContext.getString(R.string.hyee_history_cost_time), ExamBusinessUtil.formatRemainTime(mContext, userExamData.getCostTimes())));
            holder.mTvDoneTime.setText(TimeUtil.isoToDateString(userExamData.getStartTime()));

            // A new listener on each bind captures this position and attempt, so a recycled row
            // opens the attempt it now shows.
            holder.mMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(position, userExam);
                }
            });
        } else {
            // Holders are recycled, so every view the other branch sets is reset here. Without
            // this, a row could keep an earlier attempt's score, times and click action.
            holder.mLlFinalScoreContainer.setVisibility(View.GONE);
            holder.mLlNoFinalScoreContainer.setVisibility(View.GONE);
            holder.mTvCostTime.setText("");
            holder.mTvDoneTime.setText("");
            holder.mMainContainer.setOnClickListener(null);
        }
    }

    /**
     * A score equal to the passing score counts as passing. Against a passing score of 60, a score
     * of 60 gets hyee_color_20 and 59.5 gets hyee_color_16.
     */
    private void showFinalScore(HistoryResultListIntermediary.ViewHolder holder, UserExamData userExamData) {
        holder.mLlFinalScoreContainer.setVisibility(View.VISIBLE);
        holder.mLlNoFinalScoreContainer.setVisibility(View.GONE);
        float finalScore = userExamData.getScore();
        holder.mTvScore.setText(NumberUtil.decimalFormatScore(finalScore, 1));
        if (finalScore >= mExamDetail.getPassingScore()) {
            holder.mTvScore.setTextColor(mContext.getResources().getColor(R.color.hyee_color_20));
        } else {
            holder.mTvScore.setTextColor(mContext.getResources().getColor(R.color.hyee_color_16));
        }
    }

    /**
     * Every row uses one view type, so getViewHolder ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mUserExamList.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserExamList.get(position);
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not search the view
     * tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvScore;
        private TextView mTvCostTime;
        private TextView mTvDoneTime;
        private TextView mTvObjScore;
        private TextView mTvSubScore;
        private LinearLayout mLlFinalScoreContainer;
        private LinearLayout mLlNoFinalScoreContainer;
        private RelativeLayout mMainContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            this.mTvScore = (TextView) itemView.findViewById(R.id.tv_score);
            this.mTvCostTime = (TextView) itemView.findViewById(R.id.tv_cost_time);
            this.mTvDoneTime = (TextView) itemView.findViewById(R.id.tv_done_time);

            this.mTvObjScore = (TextView) itemView.findViewById(R.id.tv_object_score);
            this.mTvSubScore = (TextView) itemView.findViewById(R.id.tv_subject_score);

            this.mLlFinalScoreContainer = (LinearLayout) itemView.findViewById(R.id.ll_final_score_container);
            this.mLlNoFinalScoreContainer = (LinearLayout) itemView.findViewById(R.id.ll_no_final_score_container);
            this.mMainContainer = (RelativeLayout) itemView.findViewById(R.id.rl_main_container);
        }
    }
}
