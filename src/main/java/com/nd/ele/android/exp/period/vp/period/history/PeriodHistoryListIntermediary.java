/*
 * Supplies rows to RecyclerViewHeaderFooterAdapter for the history list. It owns the mutable
 * UserExamSession list that the activity clears and appends to, inflates one row layout for every
 * position, and binds each session's result, cost time and submit time. The result area depends on
 * the session status and on the pass model taken from PeriodHistoryListConfig at construction. A
 * tap on a row is forwarded to the OnItemClick listener with that row's session.
 */
package com.nd.ele.android.exp.period.vp.period.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.AccessibilityUtils;
import com.nd.ele.android.exp.common.utils.DateUtils;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.data.model.UserExamSession;

import java.util.ArrayList;
import java.util.List;

class PeriodHistoryListIntermediary implements
        RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<PeriodHistoryListIntermediary.SimpleViewHolder> {

    private Context mContext;
    private List<UserExamSession> mData = new ArrayList<>();
    private PeriodHistoryListConfig mPeriodHistoryListConfig;
    private OnItemClick mOnItemClick;
    /**
     * Values 1 and 2 switch rows to showing accuracy; any other value shows a score.
     */
    private int mPassModel;

    PeriodHistoryListIntermediary(Context context, PeriodHistoryListConfig config,
                                         OnItemClick listener) {
        this.mContext = context;
        this.mPassModel = config.getPassModel();
        this.mOnItemClick = listener;
        this.mPeriodHistoryListConfig = config;
    }

    /**
     * Replaces the backing list itself, so the caller's list becomes the one that clearData and
     * addData modify.
     */
    void setData(List<UserExamSession> mData) {
        this.mData = mData;
    }

    List<UserExamSession> getData() {
        return mData;
    }

    void clearData() {
        mData.clear();
    }

    void addData(List<UserExamSession> data) {
        mData.addAll(data);
    }

    @Override
    public SimpleViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ele_exp_ped_item_period_history, parent, false));
    }

    @Override
    public void populateViewHolder(SimpleViewHolder holder, int position) {
        UserExamSession item = getItem(position);
        if (item != null) {
            populateView(holder, item);
        }
    }

    private void populateView(SimpleViewHolder holder, final UserExamSession collectionInfo) {
        if (collectionInfo != null) {
            showScore(holder, collectionInfo);

            // The cost time comes from getFixCostTime, formatted by DateUtils.formatRemainTime
            // into the ele_exp_ped_history_cost_time pattern. The submit time's content
            // description puts the ele_exp_core_submit_time label in front for screen readers.
            holder.mTvCostTime.setText(String.format(mContext.getString(R.string.ele_exp_ped_history_cost_time),
                    DateUtils.formatRemainTime(mContext, collectionInfo.getFixCostTime())));
            holder.mTvSubmitTime.setText(TimeUtils.isoToDateString(collectionInfo.getSubmitTime()));
            holder.mTvSubmitTime.setContentDescription(mContext.getString(R.string.ele_exp_core_submit_time)
                    + TimeUtils.isoToDateString(collectionInfo.getSubmitTime()));
            // A new listener is set on every bind, so a recycled row always reports the session it
            // currently shows.
            holder.mMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClick != null) {
                        mOnItemClick.onClick(collectionInfo);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type: every position uses the same row layout.
        return 0;
    }

    @Override
    public int getItemCount() {
        // The activity passes this count to the presenter as the number of loaded sessions. A null
        // list counts as zero.
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public UserExamSession getItem(int position) {
        return getData() == null ? null : getData().get(position);
    }

    /**
     * Status 2 shows a result. Status 1 shows only the ele_exp_ped_status_wait_for_mark text in
     * the unit view. Any other status hides both result views. Each branch sets the visibility of
     * both result views because rows are recycled.
     */
    private void showScore(SimpleViewHolder holder, final UserExamSession collectionInfo) {
        if (collectionInfo.getStatus() == 2) {
            String resultText;
            String resultUnit;
            // Pass models other than 1 and 2 show the score to 2 decimals plus the score unit
            // string. Models 1 and 2 show the accuracy value with a percent sign and hide the unit
            // view from accessibility, since the result's description already ends in %.
            if (mPassModel != 1 && mPassModel != 2) {
                holder.mTvAccuracyTitle.setVisibility(View.GONE);
                resultText = NumberUtil.decimalFormatScore(collectionInfo.getScore(), 2);
                resultUnit = mContext.getString(R.string.ele_exp_ped_score_unit);
                holder.mTvResult.setContentDescription(mContext.getString(R.string.ele_exp_ped_score) + resultText);
            } else {
                holder.mTvAccuracyTitle.setVisibility(View.VISIBLE);
                resultText = String.valueOf(collectionInfo.getAccuracy());
                resultUnit = "%";
                holder.mTvResult.setContentDescription(resultText + "%");
                AccessibilityUtils.setNoAccessibility(holder.mTvResultUnit);
            }

            holder.mTvResult.setVisibility(View.VISIBLE);
            holder.mTvResultUnit.setVisibility(View.VISIBLE);
            holder.mTvResult.setText(resultText);
            holder.mTvResultUnit.setText(resultUnit);

            // Except under pass model 2, the result is coloured ele_exp_color20 when the session
            // passed and ele_exp_color16 when it did not.
            if (mPassModel != 2) {
                holder.mTvResult.setTextColor(mContext.getResources().getColor(
                        collectionInfo.isPassed() ? R.color.ele_exp_color20 : R.color.ele_exp_color16));
            }
        } else if (collectionInfo.getStatus() == 1) {
            holder.mTvResult.setVisibility(View.GONE);
            holder.mTvResultUnit.setVisibility(View.VISIBLE);
            holder.mTvResultUnit.setText(R.string.ele_exp_ped_status_wait_for_mark);
            holder.mTvResultUnit.setContentDescription(mContext.getString(R.string.ele_exp_ped_score)
                    + mContext.getString(R.string.ele_exp_ped_status_wait_for_mark));
        } else {
            holder.mTvResult.setVisibility(View.GONE);
            holder.mTvResultUnit.setVisibility(View.GONE);
        }
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mMainContainer;
        private TextView mTvCostTime;
        private TextView mTvSubmitTime;
        private TextView mTvAccuracyTitle;
        private TextView mTvResult;
        private TextView mTvResultUnit;

        SimpleViewHolder(View itemView) {
            super(itemView);
            mMainContainer = (RelativeLayout) itemView.findViewById(R.id.rl_main_container);
            mTvCostTime = (TextView) itemView.findViewById(R.id.tv_cost_time);
            mTvSubmitTime = (TextView) itemView.findViewById(R.id.tv_submit_time);
            mTvAccuracyTitle = (TextView) itemView.findViewById(R.id.tv_accuracy_title);
            mTvResult = (TextView) itemView.findViewById(R.id.tv_result);
            mTvResultUnit = (TextView) itemView.findViewById(R.id.tv_result_unit);
        }
    }

    public interface OnItemClick {
        void onClick(UserExamSession userExamSession);
    }
}
