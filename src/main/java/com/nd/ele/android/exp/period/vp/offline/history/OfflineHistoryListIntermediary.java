/*
 * Supplies rows to RecyclerViewHeaderFooterAdapter for the history list. It holds the
 * PeriodicExamSessionInfo list, inflates one row layout and binds each row's exam time window,
 * highest score with a pass or fail colour, and submit time. A row click forwards that session's
 * user record to OnItemClick. The activity supplies the callback and refreshes data with clearData
 * and addData, then notifies the adapter.
 */
package com.nd.ele.android.exp.period.vp.offline.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSessionInfo;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSessionUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线考试历史记录 列表页 Intermediary
 */
class OfflineHistoryListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<OfflineHistoryListIntermediary.SimpleViewHolder> {

    /**
     * Starts as an empty mutable list. After setData, the caller's list becomes the backing list,
     * so later clearData and addData change that list.
     */
    private List<PeriodicExamSessionInfo> mData = new ArrayList<>();
    private Context mContext;
    private OnItemClick mOnItemClick;

    OfflineHistoryListIntermediary(Context context, OnItemClick onItemClick) {
        this.mContext = context;
        this.mOnItemClick = onItemClick;
    }

    void setData(List<PeriodicExamSessionInfo> data) {
        this.mData = data;
    }

    List<PeriodicExamSessionInfo> getData() {
        return this.mData;
    }

    void clearData() {
        this.mData.clear();
    }

    /**
     * Appends without checking for duplicates.
     */
    void addData(List<PeriodicExamSessionInfo> data) {
        this.mData.addAll(data);
    }

    @Override
    public SimpleViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new SimpleViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_exp_ped_item_period_history, parent, false));
    }

    @Override
    public void populateViewHolder(SimpleViewHolder holder, int position) {
        final PeriodicExamSessionInfo periodicExamSessionInfo = getItem(position);
        if (periodicExamSessionInfo != null) {
            populateView(holder, periodicExamSessionInfo);
        }
    }

    private void populateView(SimpleViewHolder holder, final PeriodicExamSessionInfo periodicExamSessionInfo) {
        if (periodicExamSessionInfo == null) {
            return;
        }

        PeriodicExamSession periodicExamSession = periodicExamSessionInfo.getPeriodicExamSession();
        if (periodicExamSession != null) {
            // The format string receives the start and end times as two arguments; nothing is
            // bound when the session is null.
            holder.mTvExamTime.setText(String.format(mContext.getString(R.string.ele_exp_ped_history_exam_time),
                    TimeUtils.dateToYMDhhmmString(periodicExamSession.getStartTime()),
                    TimeUtils.dateToYMDhhmmString(periodicExamSession.getEndTime())));
        }

        // Captured as final for the click listener below and may be null; the activity shows an
        // error message for a null record.
        final PeriodicExamSessionUser periodicExamSessionUser = periodicExamSessionInfo.getPeriodicExamSessionUser();
        if (periodicExamSessionUser != null) {
            showScore(holder, periodicExamSessionInfo.getPeriodicExamSessionUser());
            holder.mTvSubmitTime.setText(TimeUtils.isoToDateString(periodicExamSessionUser.getCreateTime()));
            // The content description adds a label in front of the time for screen readers.
            holder.mTvSubmitTime.setContentDescription(mContext.getString(R.string.ele_exp_ped_start_time) + TimeUtils.isoToDateString(periodicExamSessionUser.getCreateTime()));
        }

        // The listener is set again on every bind, so a recycled holder always reports the row it
        // currently shows.
        holder.mMainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick != null) {
                    mOnItemClick.onClick(periodicExamSessionUser);
                }
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type.
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null backing list counts as zero rows.
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public PeriodicExamSessionInfo getItem(int position) {
        return getData() == null ? null : getData().get(position);
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mMainContainer;
        private TextView mTvExamTime;
        private TextView mTvSubmitTime;
        private TextView mTvResult;
        private TextView mTvResultUnit;

        SimpleViewHolder(View itemView) {
            super(itemView);
            mMainContainer = (RelativeLayout) itemView.findViewById(R.id.rl_main_container);
            mTvExamTime = (TextView) itemView.findViewById(R.id.tv_cost_time);
            mTvSubmitTime = (TextView) itemView.findViewById(R.id.tv_submit_time);
            mTvResult = (TextView) itemView.findViewById(R.id.tv_result);
            mTvResultUnit = (TextView) itemView.findViewById(R.id.tv_result_unit);
        }
    }

    private void showScore(SimpleViewHolder holder, PeriodicExamSessionUser periodicExamSessionUser) {

        if (periodicExamSessionUser != null) {
            // NumberUtil formats the highest score with 2 passed as the precision argument.
            String result = NumberUtil.decimalFormatScore(periodicExamSessionUser.getHighestScore(), 2);
            String scoreUnit = mContext.getString(R.string.ele_exp_ped_score_unit);
            holder.mTvResult.setText(result);
            holder.mTvResult.setContentDescription(mContext.getString(R.string.ele_exp_ped_score) + result);
            holder.mTvResultUnit.setText(scoreUnit);
            // Text colour depends only on the pass flag.
            holder.mTvResult.setTextColor(mContext.getResources().getColor(
                    periodicExamSessionUser.isPassed() ? R.color.ele_exp_color20 : R.color.ele_exp_color16));
        }
    }

    /**
     * Receives the clicked row's user record, which may be null.
     */
    public interface OnItemClick {
        void onClick(PeriodicExamSessionUser periodicExamSessionUser);
    }

}
