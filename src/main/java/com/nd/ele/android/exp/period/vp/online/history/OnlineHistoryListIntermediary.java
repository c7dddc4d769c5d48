/*
 * Supplies rows to the header/footer RecyclerView adapter from a list of exam sessions that the
 * activity fills. clearData and addData change that list in place, and getItemCount and getItem
 * read from it. Each row shows the cost time, the submit time and a result cell, which depends on
 * the session status and on the pass model read from the activity Config. Row taps are forwarded
 * through OnItemClick.
 */
package com.nd.ele.android.exp.period.vp.online.history;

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

class OnlineHistoryListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<OnlineHistoryListIntermediary.SimpleViewHolder> {
    /**
     * Starts as an empty mutable list, so that clearData and addData work before any setData call.
     */
    private List<UserExamSession> mData = new ArrayList<>();
    private Context mContext;
    private int mPassModel;
    private OnItemClick mOnItemClick;
    private OnlineHistoryListActivity.Config mOnlineHistoryListConfig;

    void setData(List<UserExamSession> data) {
        // Replaces the list reference rather than copying it, so later clearData or addData calls
        // change the caller's list.
        mData = data;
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

    OnlineHistoryListIntermediary(Context context, OnlineHistoryListActivity.Config onlineHistoryListConfig, OnItemClick listener) {
        mContext = context;
        mPassModel = onlineHistoryListConfig.getPassModel();
        mOnItemClick = listener;
        mOnlineHistoryListConfig = onlineHistoryListConfig;
    }

    @Override
    public SimpleViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_exp_ped_item_period_history, parent, false));
    }

    @Override
    public void populateViewHolder(SimpleViewHolder holder, int position) {
        UserExamSession collectionInfo = getItem(position);
        if (null != collectionInfo) {
            populateView(holder, collectionInfo);
        }
    }

    private void populateView(SimpleViewHolder holder, final UserExamSession examSession) {
        if (examSession != null) {
            showScore(holder, examSession);
            holder.mTvCostTime.setText(String.format(mContext.getString(R.string.ele_exp_ped_history_cost_time), DateUtils.formatRemainTime(mContext, examSession.getFixCostTime())));
            holder.mTvSubmitTime.setText(TimeUtils.isoToDateString(examSession.getSubmitTime()));
            // The content description adds the "submit time" label to the same formatted date, so
            // screen readers announce what the bare date means.
            holder.mTvSubmitTime.setContentDescription(mContext.getString(R.string.ele_exp_core_submit_time)+TimeUtils.isoToDateString(examSession.getSubmitTime()));

            // A new listener is set on every bind because views are recycled. Capturing the final
            // session ensures a tap reports the row's current data, not the data of an earlier
            // binding.
            holder.mMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClick != null) {
                        mOnItemClick.onClick(examSession);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        //非异构类型，先暂时写死
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list, possible only after setData(null), counts as zero rows instead of failing.
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public UserExamSession getItem(int position) {
        return getData() == null ? null : getData().get(position);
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

    /**
     * Every branch sets the visibility of both the result and the unit views, because a recycled
     * holder may still show the state of another session. With pass model 1 or 2, a completed
     * session shows String.valueOf of its accuracy with a "%" unit. Any other pass model shows the
     * score, formatted by NumberUtil, with the score unit string.
     */
    private void showScore(OnlineHistoryListIntermediary.SimpleViewHolder viewHolder, UserExamSession examSession) {
        // 状态 2：已完成，1：待批改
        if (examSession.getStatus() == 2) {
            String result;
            String resultUnit;
            if (mPassModel == 1 || mPassModel == 2) {
                viewHolder.mTvAccuracyTitle.setVisibility(View.VISIBLE);
                result = String.valueOf(examSession.getAccuracy());
                resultUnit = "%";
                // The "%" is folded into the result's content description, and the separate unit
                // view is hidden from accessibility, so it isn't read twice.
                viewHolder.mTvResult.setContentDescription(result + "%");
                AccessibilityUtils.setNoAccessibility(viewHolder.mTvResultUnit);
            } else {
                viewHolder.mTvAccuracyTitle.setVisibility(View.GONE);
                result = NumberUtil.decimalFormatScore(examSession.getScore(),2);
                resultUnit = mContext.getString(R.string.ele_exp_ped_score_unit);
                viewHolder.mTvResult.setContentDescription(mContext.getString(R.string.ele_exp_ped_score)+result);
            }
            viewHolder.mTvResult.setVisibility(View.VISIBLE);
            viewHolder.mTvResultUnit.setVisibility(View.VISIBLE);
            viewHolder.mTvResult.setText(result);
            viewHolder.mTvResultUnit.setText(resultUnit);

            if(mPassModel == 2){
                //不判断是否通过,即不区分颜色
            }else {
                // For example, with pass model 1 or 3 the result text is colored by isPassed,
                // while pass model 2 keeps whatever color the view already has.
                viewHolder.mTvResult.setTextColor(mContext.getResources().getColor(examSession.isPassed() ? R.color.ele_exp_color20 : R.color.ele_exp_color16));
            }
        } else if (examSession.getStatus() == 1) {
            viewHolder.mTvResult.setVisibility(View.GONE);
            viewHolder.mTvResultUnit.setVisibility(View.VISIBLE);
            // A session waiting to be marked hides the number and reuses the unit view to show the
            // "waiting for marking" text.
            viewHolder.mTvResultUnit.setText(R.string.ele_exp_ped_status_wait_for_mark);
            viewHolder.mTvResultUnit.setContentDescription(mContext.getString(R.string.ele_exp_ped_score)+mContext.getString(R.string.ele_exp_ped_status_wait_for_mark));
        } else {
            viewHolder.mTvResult.setVisibility(View.GONE);
            viewHolder.mTvResultUnit.setVisibility(View.GONE);
        }
    }
}
