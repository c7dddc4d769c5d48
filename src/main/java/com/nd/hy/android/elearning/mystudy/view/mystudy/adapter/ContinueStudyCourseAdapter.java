package com.nd.hy.android.elearning.mystudy.view.mystudy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.mystudy.module.CourseVos;

import java.util.ArrayList;
import java.util.List;

/**
 * The courses the continue-study reminder offers: a tap goes on studying the course.
 */
public class ContinueStudyCourseAdapter extends RecyclerView.Adapter<ContinueStudyCourseAdapter.ViewHolder> {

    private final Context mContext;
    private final OnClickGoStudyListener mListener;
    private List<CourseVos> mDataList = new ArrayList<>();
    private String mType;

    public ContinueStudyCourseAdapter(Context context, OnClickGoStudyListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setmDataList(List<CourseVos> dataList) {
        mDataList = dataList == null ? new ArrayList<CourseVos>() : dataList;
    }

    /** The kind of reminder (morethen, lessthen, no); "no" offers no course. */
    public void setType(String type) {
        mType = type;
    }

    @Override
    public int getItemCount() {
        return "no".equals(mType) ? 0 : mDataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new TextView(mContext));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CourseVos course = mDataList.get(position);
        holder.mTvName.setText(course.getCourseName());
        holder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.goStudy(course);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTvName;

        ViewHolder(TextView itemView) {
            super(itemView);
            mTvName = itemView;
        }
    }

    public interface OnClickGoStudyListener {
        void goStudy(CourseVos courseVos);
    }
}
