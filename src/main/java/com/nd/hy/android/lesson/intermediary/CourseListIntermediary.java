/*
 * Shows course search results as rows with a logo, title, HTML description and total hours, and
 * opens a course when a row is tapped. The constructor starts with an empty ArrayList, so counting
 * and appending work before setItems replaces it. populateViewHolder hands the item at the
 * position to ViewHolder.populate. populate loads the picture with Glide, fills the texts and sets
 * a listener that passes the course id to CourseLaunchUtil.startCourseStudyActivity.
 */
package com.nd.hy.android.lesson.intermediary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.adapter.LoadMoreIntermediary;
import com.nd.hy.android.lesson.data.model.CourseQueryItem;
import com.nd.hy.android.lesson.utils.CourseLaunchUtil;
import com.nd.hy.android.lesson.utils.HourUtil;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import java.util.ArrayList;
import java.util.List;

public class CourseListIntermediary extends LoadMoreIntermediary<CourseListIntermediary.ViewHolder, CourseQueryItem> {

    private List<CourseQueryItem> courseQueryItems;

    /**
     * Created once from the constructor context and reused for every row.
     */
    private LayoutInflater layoutInflater;

    private Context mContext;

    public CourseListIntermediary(Context mContext) {
        this.mContext = mContext;
        this.layoutInflater = LayoutInflater.from(mContext);
        // Starting with an empty list lets getItemCount return 0 and addItems append without a
        // prior setItems.
        this.courseQueryItems = new ArrayList<>();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvCourseLogo;

        private TextView mTvCourseTitle;

        private TextView mTvCourseDescription;

        private TextView mTvCourseTotalHour;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvCourseLogo = (ImageView) itemView.findViewById(R.id.iv_course_search_logo);
            mTvCourseTitle = (TextView) itemView.findViewById(R.id.tv_course_search_title);
            mTvCourseDescription = (TextView) itemView.findViewById(R.id.tv_course_search_desc);
            mTvCourseTotalHour = (TextView) itemView.findViewById(R.id.tv_course_search_total_hour);
        }

        public void populate(final CourseQueryItem courseQueryItem) {
            final String des = courseQueryItem.getDescription();

            // The placeholder shows until the picture arrives; centerCrop fills the image view.
            Glide.with(mContext)
                    .load(FixedEbpUrl.from(courseQueryItem.getPicUrl()))
                    .centerCrop()
                    .placeholder(R.drawable.e_lesson_default_3)
                    .crossFade()
                    .into(mIvCourseLogo);
            mTvCourseTitle.setText(courseQueryItem.getTitle());
            // Null or empty descriptions set an explicit empty text so a recycled row does not
            // keep the previous course's description.
            if (!TextUtils.isEmpty(des)) {
                mTvCourseDescription.setText(Html.fromHtml(des));
            } else {
                mTvCourseDescription.setText("");
            }
            // The total time goes through HourUtil.getHourStr and fills the placeholder of the
            // e_lesson_job_total_hour string.
            mTvCourseTotalHour.setText(mContext.getString(R.string.e_lesson_job_total_hour, HourUtil.getHourStr(courseQueryItem.getTotalTime())));

            // Re-set on every bind so the click opens the course this row currently shows.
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
    public CourseListIntermediary.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root layout params from the XML are applied.
        return new CourseListIntermediary.ViewHolder(layoutInflater.inflate(R.layout.e_lesson_course_item, parent, false));
    }

    @Override
    public void populateViewHolder(CourseListIntermediary.ViewHolder holder, int position) {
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

    @Override
    public Object getItem(int position) {
        // Always null, whatever the list holds.
        return null;
    }

    @Override
    public void setItems(List<CourseQueryItem> courseQueryItems) {
        // Replaces the initial list by reference; later addItems calls append to the list passed
        // here.
        this.courseQueryItems = courseQueryItems;
    }

    @Override
    public void addItems(List<CourseQueryItem> courseQueryItems) {
        // Appends to whichever list is current, so a list given to setItems must accept addAll.
        this.courseQueryItems.addAll(courseQueryItems);
    }
}
