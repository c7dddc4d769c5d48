/*
 * Binds course search results to RecyclerView rows in a load-more list. Each row shows a cover
 * image loaded with Glide, the title, an HTML description and the total hours, and a click opens
 * the course study screen for that course. The item list starts empty, is replaced by setItems and
 * extended by addItems.
 */
package com.nd.hy.android.course.intermediary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.adapter.LoadMoreIntermediary;
import com.nd.hy.android.course.utils.CourseLaunchUtil;
import com.nd.hy.android.lesson.utils.HourUtil;
import com.nd.hy.android.course.utils.StringUtil;
import com.nd.hy.android.lesson.data.model.CourseQueryItem;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import java.util.ArrayList;
import java.util.List;

public class CourseListIntermediary extends LoadMoreIntermediary<CourseListIntermediary.ViewHolder, CourseQueryItem> {


    /**
     * Starts as an empty ArrayList, so addItems and getItemCount work before any setItems. After
     * setItems it is the caller's list, which must accept addAll.
     */
    private List<CourseQueryItem> courseQueryItems;
    private Context mContext;
    private LayoutInflater layoutInflater;

    public CourseListIntermediary(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        courseQueryItems = new ArrayList<>();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            mIvCourseLogo = (ImageView) itemView.findViewById(R.id.iv_course_search_logo);
            mTvCourseTitle = (TextView) itemView.findViewById(R.id.tv_course_search_title);
            mTvCourseDescription = (TextView) itemView.findViewById(R.id.tv_course_search_desc);
            mTvCourseTotalHour = (TextView) itemView.findViewById(R.id.tv_course_search_total_hour);
        }

        private ImageView mIvCourseLogo;
        private TextView mTvCourseTitle;
        private TextView mTvCourseDescription;
        private TextView mTvCourseTotalHour;

        public void populate(final CourseQueryItem courseQueryItem) {
            String des = courseQueryItem.getDescription();
            // The cover URL is wrapped in FixedEbpUrl before Glide loads it. The image is
            // center-cropped into the view, with a placeholder drawable shown until it arrives and
            // a cross-fade when it does.
            Glide.with(mContext).load(FixedEbpUrl.from(courseQueryItem.getPicUrl()))
                    .centerCrop().placeholder(R.drawable.ele_default_3)
                    .crossFade().into(mIvCourseLogo);
            mTvCourseTitle.setText(courseQueryItem.getTitle());
            // The description is HTML. Empty text is set explicitly so a recycled row does not
            // keep the previous course's description.
            if (!StringUtil.isEmpty(des)) {
                mTvCourseDescription.setText(Html.fromHtml(des));
            } else {
                mTvCourseDescription.setText("");
            }

            // HourUtil turns the total time into hour text, which is placed into the total-hour
            // string resource.
            mTvCourseTotalHour.setText(mContext.getString(R.string.course_job_total_hour,
                    HourUtil.getHourStr(courseQueryItem.getTotalTime())));
            // The listener captures this row's item, so a click on a recycled row opens the course
            // it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goCourse(courseQueryItem.getId());
                }
            });

        }

        private void goCourse(String courseId) {
            CourseLaunchUtil.startCourseStudyActivity(mContext, courseId);
        }
    }


    @Override
    public ViewHolder getViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the item root's layout_params apply.
        return new ViewHolder(layoutInflater.inflate(R.layout.course_course_item, viewGroup, false));
    }

    @Override
    public void populateViewHolder(ViewHolder holder, int position) {
        holder.populate(courseQueryItems.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return courseQueryItems.size();
    }

    /**
     * Returns null for every position; populateViewHolder reads rows from courseQueryItems
     * directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    public void setItems(List<CourseQueryItem> courseQueryItems) {
        this.courseQueryItems = courseQueryItems;
    }

    public void addItems(List<CourseQueryItem> courseQueryItems) {
        this.courseQueryItems.addAll(courseQueryItems);
    }




}
