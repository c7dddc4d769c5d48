/*
 * Lists training courses with a check mark and lets the user pick optional ones; required courses
 * count as picked and cannot be toggled. A click flips the selected flag on the TrainCourse object
 * itself and updates that row's check image. notifyFragment then recomputes three totals from the
 * whole list (all picked, picked count and picked hours) and pushes them to the registered
 * listener. setData pushes totals too, but only when a listener is already registered.
 */
package com.nd.hy.android.e.train.certification.library.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.train.certification.library.utils.TextUtil;
import com.nd.hy.e.train.certification.data.model.TrainCourse;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import java.util.List;

/**
 * @Description 我值得修的课页面adapter
 */
public class EleTrainSelectCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TrainCourse> mData;
    /**
     * Receives the totals; notifyFragment does nothing while it is null.
     */
    private OnCourseApplyItemClickListener mItemClickListener;

    private Context mContext;

    public EleTrainSelectCourseAdapter(Context context) {
        this.mContext = context;
    }


    public void setData(List<TrainCourse> datas) {
        mData = datas;
        notifyFragment();
    }

    public void setItemClickListener(OnCourseApplyItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * 对fragment的状态进行更改
     */
    public void notifyFragment() {
        // The totals are recomputed from the full list on each call, so they stay correct after
        // any mix of toggles and data swaps.
        if (mItemClickListener != null) {
            mItemClickListener.onAllPick(isAllPicked());
            mItemClickListener.onPickedCountChanged(getOptionCoursePickedCount());
            mItemClickListener.onPickedHourChanged(getPickHour());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_etc_item_train_choose_course, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            TrainCourse coursesItem = mData.get(position);
            itemViewHolder.bindView(position, coursesItem);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mRlCourseContainer;
        ImageView mSdvPhoto;
        ImageView mIvCheck;
        TextView mTvRequire;
        TextView mTvTitle;
        TextView mTvTotalHour;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mRlCourseContainer = (RelativeLayout) itemView.findViewById(R.id.rl_course_picker_container);
            mSdvPhoto = (ImageView) itemView.findViewById(R.id.sdv_course_picker_photo);
            mIvCheck = (ImageView) itemView.findViewById(R.id.iv_course_picker_choose);
            mTvRequire = (TextView) itemView.findViewById(R.id.tv_course_picker_require);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_course_picker_title);
            mTvTotalHour = (TextView) itemView.findViewById(R.id.tv_course_picker_hour);
        }

        public void bindView(int position, TrainCourse coursesItem) {
            // Rows are recycled, so each bind replaces the previous listener with one bound to
            // this position's course.
            mRlCourseContainer.setOnClickListener(new CourseClickListener(position, coursesItem));

            Glide.with(mContext)
                    .load(FixedEbpUrl.from(coursesItem.getFrontCoverUrl()))
                    .placeholder(R.drawable.ele_etc_default_2)
                    .crossFade()
                    .into(mSdvPhoto);
            mTvTitle.setText(coursesItem.getTitle());
            mTvTotalHour.setText(String.format(mContext.getString(R.string.ele_etc_train_total_hour),
                    TextUtil.formatDecimal(coursesItem.getHour())));
            // Required rows show level 3 on the check image and a disabled container, so taps on
            // them do not reach the click listener.
            if (coursesItem.isRequire()) {
                mTvRequire.setVisibility(View.VISIBLE);
                mIvCheck.setImageLevel(3);
                mIvCheck.setContentDescription(mContext.getString(R.string.ele_etc_selected));
                mRlCourseContainer.setEnabled(false);
            } else {
                mTvRequire.setVisibility(View.GONE);
                mRlCourseContainer.setEnabled(true);
            }

            // Optional rows use level 2 when selected and level 1 otherwise; both conditions
            // exclude required courses, whose level was set above.
            if (!coursesItem.isRequire() && coursesItem.isSelected()) {
                mIvCheck.setImageLevel(2);
                mIvCheck.setContentDescription(mContext.getString(R.string.ele_etc_selected));
            } else if (!coursesItem.isRequire() && !coursesItem.isSelected()) {
                mIvCheck.setImageLevel(1);
                mIvCheck.setContentDescription(mContext.getString(R.string.ele_etc_not_select));
            }
        }

        void changeCheckState(TrainCourse mTempModel) {
            // This guard repeats the disabled-container rule, so a required course is never
            // unselected. The model is changed in place, and that is what the totals read.
            if (!mTempModel.isRequire()) {
                mTempModel.setSelected(!mTempModel.isSelected());
                mIvCheck.setImageLevel(mTempModel.isSelected() ? 2 : 1);
                mIvCheck.setContentDescription(mContext.getString(mTempModel.isSelected()
                        ? R.string.ele_etc_selected : R.string.ele_etc_not_select));
                notifyFragment();
            }
        }


        private class CourseClickListener implements View.OnClickListener {
            TrainCourse mTempModel;
            int position;

            public CourseClickListener(int position, TrainCourse mTempModel) {
                this.position = position;
                this.mTempModel = mTempModel;
            }

            @Override
            public void onClick(View v) {
                changeCheckState(mTempModel);
            }
        }

    }

    /**
     * Adds the hours of required and selected courses. Example: required 2.0, selected 1.5,
     * unselected 3.0 gives 3.5; an empty or missing list gives 0.
     */
    public double getPickHour() {
        double result = 0;
        if (mData == null || mData.isEmpty()) {
            return result;
        }
        for (TrainCourse courseItem : mData) {
            if (courseItem.isRequire() || courseItem.isSelected()) {
                result += courseItem.getHour();
            }
        }
        return result;
    }


    /**
     * Counts required courses as well as selected optional ones; the example above gives 2.
     */
    public int getOptionCoursePickedCount() {
        int result = 0;
        if (mData == null || mData.isEmpty()) {
            return result;
        }
        for (TrainCourse courseItem : mData) {
            if (courseItem.isSelected() || courseItem.isRequire()) {
                result++;
            }
        }
        return result;
    }


    /**
     * True only when every course is required or selected. An empty or missing list returns false,
     * so an empty list is not reported as all picked.
     */
    public boolean isAllPicked() {
        if (mData == null || mData.isEmpty()) {
            return false;
        }
        for (TrainCourse courseItem : mData) {
            if (!courseItem.isSelected() && !courseItem.isRequire()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The three change callbacks are fired together, in that order, by notifyFragment.
     */
    public interface OnCourseApplyItemClickListener {
        void onAllPick(boolean isAllPick);

        void onPickedHourChanged(double pickedHour);

        void onPickedCountChanged(int pickedCount);

        void onWarn(boolean isFull);
    }


}
