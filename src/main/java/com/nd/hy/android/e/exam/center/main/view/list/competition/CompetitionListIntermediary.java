/*
 * Binds exam entries to competition rows for RecyclerViewHeaderFooterAdapter. Each instance is
 * fixed to one ExamTimeZoneType, and that type drives both the remaining-time calculation and the
 * status label. Data arrives through setDataList, and until it is called getItemCount reports 0.
 * Each row shows the remaining time, the title, the begin and end clock times, the examinee count
 * and the status, and tapping the row opens the prepare screen for that exam.
 */
package com.nd.hy.android.e.exam.center.main.view.list.competition;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.main.common.config.PrepareConfig;
import com.nd.hy.android.e.exam.center.main.common.type.ExamTimeZoneType;
import com.nd.hy.android.e.exam.center.main.helper.ExamTimeZoneTypeHelper;
import com.nd.hy.android.e.exam.center.main.utils.DateUtil;
import com.nd.hy.android.e.exam.center.main.utils.TimeUtils;
import com.nd.hy.android.e.exam.center.main.view.prepare.MeasurePrepareActivity;
import com.nd.hy.android.e.exam.center.main.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛列表媒介
 */

public class CompetitionListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<CompetitionListIntermediary.ViewHolder> {

    private Context mContext;
    private List<ExamList.Exam> mDataList;
    /**
     * Set once in the constructor, so every row bound by this instance uses the same
     * remaining-time rule and the same status text.
     */
    private ExamTimeZoneType mExamTimeZoneType;

    public CompetitionListIntermediary(Context context, ExamTimeZoneType examTimeZoneType) {
        this.mContext = context;
        this.mExamTimeZoneType = examTimeZoneType;
    }

    @Override
    public CompetitionListIntermediary.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hyeec_list_item_competition, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void populateViewHolder(ViewHolder viewHolder, int position) {
        final ExamList.Exam exam = mDataList.get(position);
        // The gap between the answer deadline and the end time, each parsed by
        // DateUtil.formatLong, is passed to the helper together with the raw begin and end
        // strings.
        long endAnswerTimeMillis = DateUtil.formatLong(exam.getEndAnswerTime()) - DateUtil.formatLong(exam.getEndTime());
        long surplusSecond = ExamTimeZoneTypeHelper.getSurplusTime(mExamTimeZoneType, exam.getBeginTime(), exam.getEndTime(), endAnswerTimeMillis);

        // The helper returns -1 to mean no limit, which is shown as the infinite-time text; any
        // other value is formatted by TimeUtils.formatRemain.
        if (surplusSecond == -1) {
            viewHolder.mTvSurplusTime.setText(R.string.hyeec_infinite_time);
        } else {
            viewHolder.mTvSurplusTime.setText(TimeUtils.formatRemain(mContext, surplusSecond));
        }
        viewHolder.mTvCompetitionName.setText(exam.getTitle());
        // An empty end time shows the infinite-time text instead of an HH:mm clock; the begin time
        // below has no such check.
        String endTimeStr = TextUtils.isEmpty(exam.getEndTime()) ? mContext.getString(R.string.hyeec_infinite_time) : TimeUtils.dateToString(DateUtil.format(exam.getEndTime()), "HH:mm");

        viewHolder.mTvStartTime.setText(mContext.getString(R.string.hyeec_time_range, TimeUtils.dateToString(DateUtil.format(exam.getBeginTime()), "HH:mm"), endTimeStr));
        viewHolder.mTvJoinCount.setText(String.valueOf(exam.getExamineeCount()));
        // The status comes only from mExamTimeZoneType, never from fields of the exam itself.
        viewHolder.mTvStatus.setText(mContext.getString(getCompetitionStatus()));
        // The listener is set again on every bind and captures this row's exam, so a recycled view
        // never opens the exam it showed before.
        viewHolder.mViewItemClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到准备页
                PrepareConfig prepareConfig = new PrepareConfig.Builder().setExamId(exam.getExamId()).build();
                MeasurePrepareActivity.launchCompetition(mContext, prepareConfig);
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout, so a single view type is enough.
        return 0;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int pos) {
        // Returns null when no data is set or the list is empty; on a non-empty list, an
        // out-of-range pos throws from List.get.
        return mDataList == null || mDataList.isEmpty() ? null : mDataList.get(pos);
    }

    /**
     * Looks up the child views once, when the holder is created, so binding only sets their
     * values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvSurplusTime;
        private TextView mTvCompetitionName;
        private TextView mTvStartTime;
        private TextView mTvJoinCount;
        private TextView mTvStatus;
        private View mViewItemClick;

        ViewHolder(View itemView) {
            super(itemView);
            mTvSurplusTime = (TextView) itemView.findViewById(R.id.tv_surplus_time);
            mTvCompetitionName = (TextView) itemView.findViewById(R.id.tv_competition_name);
            mTvStartTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            mTvJoinCount = (TextView) itemView.findViewById(R.id.tv_join_count);
            mTvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            mViewItemClick = itemView.findViewById(R.id.view_item_click);
        }
    }

    /**
     * 获取比赛状态
     *
     * @return 状态文字的资源 id
     */
    private int getCompetitionStatus() {
        int statusRes;
        switch (mExamTimeZoneType) {
            case JOIN:
                statusRes = R.string.hyeec_join;
                break;
            case APPOINT:
                statusRes = R.string.hyeec_appoint;
                break;
            case CHALLENGE:
                statusRes = R.string.hyeec_challenge;
                break;
            // Any other time-zone type falls back to the finished label.
            default:
                statusRes = R.string.hyeec_finished;
                break;
        }
        return statusRes;
    }

    public void setDataList(List<ExamList.Exam> dataList) {
        // Null becomes an empty list; a non-null list is kept by reference, so later changes the
        // caller makes to it show on the next bind.
        this.mDataList = dataList == null ? new ArrayList<ExamList.Exam>() : dataList;
    }
}
