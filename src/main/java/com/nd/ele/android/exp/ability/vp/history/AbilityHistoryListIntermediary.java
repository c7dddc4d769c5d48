/*
 * Binds user exam sessions to history rows for a RecyclerView header/footer adapter. It keeps its
 * own session list, which the activity clears and appends to, and the server total, which the
 * activity sets. Each row shows a descending attempt number, computed from that total and the
 * row's position, and the submit time. Row taps go to the OnItemClick callback given at
 * construction.
 */
package com.nd.ele.android.exp.ability.vp.history;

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
import com.nd.ele.android.exp.data.model.UserExamSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史列表数据绑定逻辑
 */
public class AbilityHistoryListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<AbilityHistoryListIntermediary.SimpleViewHolder> {

    private Context mContext;
    /**
     * clearData and addData change this list in place. setData installs the caller's list itself,
     * so later changes the caller makes to that list show up here.
     */
    private List<UserExamSession> mData = new ArrayList<>();
    private OnItemClick mOnItemClick;
    private int mPassModel;
    /**
     * The server-wide session count, not the size of mData. It stays 0 until setTotal is called,
     * and row numbers are derived from it.
     */
    private int mTotal;
    private AbilityHistoryListActivity.Config mOnlineHistoryListConfig;

    public AbilityHistoryListIntermediary(
            Context context
            , AbilityHistoryListActivity.Config onlineHistoryListConfig
            , OnItemClick listener) {
        mContext = context;
        mPassModel = onlineHistoryListConfig.getPassModel();
        mOnItemClick = listener;
        mOnlineHistoryListConfig = onlineHistoryListConfig;
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public void setData(List<UserExamSession> data) {
        this.mData = data;
    }

    public List<UserExamSession> getData() {
        return mData;
    }

    public void clearData() {
        mData.clear();
    }

    public void addData(List<UserExamSession> data) {
        mData.addAll(data);
    }

    @Override
    public SimpleViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.ele_exp_ability_item_history, viewGroup, false);
        return new SimpleViewHolder(convertView);
    }

    @Override
    public void populateViewHolder(SimpleViewHolder viewHolder, int position) {
        UserExamSession collectionInfo = getItem(position);
        if (collectionInfo != null) {
            populateView(viewHolder, collectionInfo, position);
        }
    }

    private void populateView(SimpleViewHolder viewHolder, final UserExamSession examSession, int position) {
        if (examSession != null) {
            // Numbers count down from the total. The presenter asks for submit_time in descending
            // order, so with total 25, position 0 (the newest) shows 25 and position 24 shows 1.
            viewHolder.mTvTimes.setText(String.format(mContext.getString(R.string.ele_exp_ability_history_times), mTotal - position));
            String submitTime = TimeUtils.isoToDateString(examSession.getSubmitTime());
            viewHolder.mTvSubmitTime.setText(submitTime);
            // The spoken description puts the submit-time label string in front of the formatted
            // time.
            viewHolder.mTvSubmitTime.setContentDescription(mContext.getString(R.string.ele_exp_core_submit_time) + submitTime);

            // A new listener is made on each bind and captures this row's session, so a recycled
            // view always reports the session it currently shows.
            viewHolder.mMainContainer.setOnClickListener(new View.OnClickListener() {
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
        return 0;
    }

    @Override
    public int getItemCount() {
        // The null check covers a null list installed through setData.
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public UserExamSession getItem(int position) {
        // List.get throws IndexOutOfBoundsException for a position outside 0 to size-1.
        return getData() == null ? null : getData().get(position);
    }

    public interface OnItemClick {
        void onClick(UserExamSession userExamSession);
    }

    /**
     * Finds the row's views once per inflated layout, so binding does not search the view tree
     * again.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mMainContainer;
        private TextView mTvTimes;
        private TextView mTvSubmitTime;
        private TextView mTvAccuracyTitle;
        private TextView mTvResult;
        private TextView mTvResultUnit;

        SimpleViewHolder(View itemView) {
            super(itemView);
            mMainContainer = (RelativeLayout) itemView.findViewById(R.id.rl_main_container);
            mTvTimes = (TextView) itemView.findViewById(R.id.tv_times);
            mTvSubmitTime = (TextView) itemView.findViewById(R.id.tv_submit_time);
            mTvAccuracyTitle = (TextView) itemView.findViewById(R.id.tv_accuracy_title);
            mTvResult = (TextView) itemView.findViewById(R.id.tv_result);
            mTvResultUnit = (TextView) itemView.findViewById(R.id.tv_result_unit);
        }
    }

}
