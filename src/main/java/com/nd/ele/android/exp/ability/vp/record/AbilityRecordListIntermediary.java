/*
 * Supplies the exam record rows to RecyclerViewHeaderFooterAdapter. It holds the record list,
 * inflates one row layout and binds each row's exam name, session count, latest submit time and
 * cover image, and it forwards row taps to the listener. setData replaces the list on a first load
 * or refresh, and addData extends it on load-more. The caller must notify the adapter after either
 * call.
 */
package com.nd.ele.android.exp.ability.vp.record;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.data.model.ability.AbilityExam;
import com.nd.ele.android.exp.data.model.ability.UserAbilityExam;

import java.util.List;

public class AbilityRecordListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<AbilityRecordListIntermediary.ViewHolder> {
    /**
     * Null until the first setData or addData. The list reference passed in is stored, not copied.
     */
    private List<UserAbilityExam> mData;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public AbilityRecordListIntermediary(Context context, OnItemClickListener onItemClickListener) {
        mContext = context;
        mOnItemClickListener = onItemClickListener;
    }

    public void setData(List<UserAbilityExam> userAbilityExams) {
        mData = userAbilityExams;
    }

    public List<UserAbilityExam> getData() {
        return mData;
    }

    /**
     * Null input is ignored. If no list is held yet, the given list itself is stored, so later
     * pages are appended into that same list object.
     */
    public void addData(List<UserAbilityExam> userAbilityExams) {
        if (userAbilityExams != null) {
            if (mData != null) {
                mData.addAll(userAbilityExams);
            } else {
                mData = userAbilityExams;
            }
        }
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the RecyclerView's layout
        // params. RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_exp_ability_item_exam, parent, false));
    }

    @Override
    public void populateViewHolder(ViewHolder viewHolder, int position) {
        // A null record leaves the row's previous content in place. A missing exam yields an empty
        // name and an empty cover URL, for which Glide is given the placeholder drawable.
        final UserAbilityExam userAbilityExam = getItem(position);
        if (userAbilityExam != null) {
            AbilityExam.Exam exam = userAbilityExam.getExam();
            String examName = "";
            if (exam != null) {
                examName = exam.getName();
            }
            viewHolder.mTvExamName.setText(examName != null ? examName : "");
            viewHolder.mTvDoneCount.setText(mContext.getString(R.string.ele_exp_ability_done_exam,
                    userAbilityExam.getSessionCount()));
            viewHolder.mTvLatestTime.setText(mContext.getString(R.string.ele_exp_ability_latest_time,
                    TimeUtils.isoToDateString(userAbilityExam.getLatestSubmitTime())));
            // The listener is set on every bind, so a recycled row always reports the record it
            // currently shows.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(userAbilityExam);
                    }
                }
            });
            String coverUrl = "";
            if (exam != null) {
                coverUrl = exam.getCoverUrl();
            }
            // Glide loads the cover URL into the ImageView and shows the default exam cover as the
            // placeholder.
            Glide.with(mContext).load(coverUrl)
                    .placeholder(R.drawable.ele_exp_ability_default_exam_cover)
                    .into(viewHolder.mIvCover);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single view type is reported.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Counts only records, never the adapter's header or footer. The activity uses this value
        // as the next page offset.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public UserAbilityExam getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    public interface OnItemClickListener {
        void onClick(UserAbilityExam userAbilityExam);
    }

    /**
     * Looks up the cover, name, latest-time and done-count views once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvCover;
        private TextView mTvExamName;
        private TextView mTvLatestTime;
        private TextView mTvDoneCount;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            mTvExamName = (TextView) itemView.findViewById(R.id.tv_exam_name);
            mTvLatestTime = (TextView) itemView.findViewById(R.id.tv_latest_time);
            mTvDoneCount = (TextView) itemView.findViewById(R.id.tv_done_count);
        }
    }
}
