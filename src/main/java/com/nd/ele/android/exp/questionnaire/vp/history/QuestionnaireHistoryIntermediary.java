/*
 * Supplies rows to RecyclerViewHeaderFooterAdapter for the history list. It keeps a list of
 * UserExamSession, inflates one row layout per item, and fills each row with the formatted cost
 * time and submit time. Row clicks go to the OnItemClick given at construction. clearData and
 * addData do not notify anything, so the owning activity notifies the adapter itself after
 * changing the list.
 */
package com.nd.ele.android.exp.questionnaire.vp.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.DateUtils;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷出列展示的智能适配器
 */
public class QuestionnaireHistoryIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<QuestionnaireHistoryIntermediary.SimpleViewHolder> {

    private Context mContext;

    /**
     * Starts empty, so clearData and addData work without setData. setData swaps in the caller's
     * list itself, so later edits go to that list. getItemCount and getItem treat a null list as
     * empty.
     */
    private List<UserExamSession> mData = new ArrayList<>();

    private OnItemClick mOnItemClick;

    QuestionnaireHistoryIntermediary(Context context, OnItemClick onItemClick) {
        this.mContext = context;
        this.mOnItemClick = onItemClick;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    void setData(List<UserExamSession> data) {
        this.mData = data;
    }

    List<UserExamSession> getData() {
        return mData;
    }

    void clearData() {
        mData.clear();
    }

    void addData(List<UserExamSession> data) {
        // Appends in order after the existing rows; the activity only calls this with a non-null
        // list.
        mData.addAll(data);
    }

    @Override
    public SimpleViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_exp_questionnaire_item_history,
                parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void populateViewHolder(SimpleViewHolder holder, int position) {
        // getItem returns null only when the list is null. A null element is also skipped, so the
        // recycled row keeps its old content.
        UserExamSession examSession = getItem(position);
        if (examSession != null) {
            populateView(holder, examSession);
        }
    }

    private void populateView(SimpleViewHolder holder, final UserExamSession examSession) {
        if (examSession != null) {
            // Cost time is formatted by DateUtils and placed into a localized template; submit
            // time is converted from ISO text to a date string.
            holder.mTvCostTime.setText(String.format(mContext.getString(R.string.ele_exp_questionnaire_history_cost_time),
                    DateUtils.formatRemainTime(mContext, examSession.getFixCostTime())));
            String submitTime = TimeUtils.isoToDateString(examSession.getSubmitTime());
            holder.mTvSubmitTime.setText(submitTime);

            // Gives accessibility services a spoken label that begins with the submit-time
            // caption.
            holder.mTvSubmitTime.setContentDescription(mContext.getString(R.string.ele_exp_core_submit_time) + submitTime);

            // A new listener is set on every bind and captures this row's session, so a recycled
            // holder never fires for a previous item.
            holder.mMainContainer.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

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
        // Every row uses the same layout, so there is only one view type.
        return 0;
    }

    @Override
    public int getItemCount() {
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

        public SimpleViewHolder(View itemView) {
            super(itemView);
            mMainContainer = (RelativeLayout) itemView.findViewById(R.id.rl_main_container);
            mTvCostTime = (TextView) itemView.findViewById(R.id.tv_cost_time);
            mTvSubmitTime = (TextView) itemView.findViewById(R.id.tv_submit_time);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public interface OnItemClick {
        void onClick(UserExamSession userExamSession);
    }
}
