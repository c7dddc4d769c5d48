/*
 * Shows course members as rows with a circular avatar, a name and a user number. The list is null
 * until setItems, and getItemCount and getItem treat that as empty. populateViewHolder passes the
 * item at the position to ViewHolder.populate, which skips null items and otherwise loads the
 * avatar with Glide through CropCircleTransformation and sets both texts.
 */
package com.nd.hy.android.lesson.intermediary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.adapter.LoadMoreIntermediary;
import com.nd.hy.android.lesson.model.CourseUserVM;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class CourseUserListIntermediary extends LoadMoreIntermediary<CourseUserListIntermediary.ViewHolder, CourseUserVM> {

    private Context mContext;
    /**
     * Null until setItems is called; it is kept by reference.
     */
    private List<CourseUserVM> mCourseUserVMs;

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView userAvatar;

        private TextView userName;

        private TextView userNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            userAvatar = (ImageView) itemView.findViewById(R.id.ele_lesson_user_avatar);
            userName = (TextView) itemView.findViewById(R.id.ele_lesson_user_name);
            userNumber = (TextView) itemView.findViewById(R.id.ele_lesson_user_number);
        }

        public void populate(CourseUserVM courseUserVM) {

            // A null element leaves the row as it was last bound.
            if (courseUserVM != null) {
                // The circle crop is applied to the loaded bitmap, and the placeholder shows until
                // the avatar arrives.
                Glide.with(mContext)
                        .load(FixedEbpUrl.from(courseUserVM.avatarUrl))
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .placeholder(R.drawable.e_lesson_person_image_empty)
                        .crossFade()
                        .into(userAvatar);
                userName.setText(courseUserVM.name);
                userNumber.setText(courseUserVM.userNumber);
            }
        }

    }

    public CourseUserListIntermediary(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the XML root's layout params apply.
        return new CourseUserListIntermediary.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.e_lesson_course_user_item, parent, false));
    }

    @Override
    public void populateViewHolder(ViewHolder holder, int position) {
        holder.populate(mCourseUserVMs.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mCourseUserVMs == null ? 0 : mCourseUserVMs.size();
    }

    @Override
    public Object getItem(int position) {
        // Null while no list is set; a position outside the list throws from List.get.
        return mCourseUserVMs == null ? null : mCourseUserVMs.get(position);
    }

    @Override
    public void setItems(List<CourseUserVM> courseUserVMs) {
        mCourseUserVMs = courseUserVMs;
    }

    @Override
    public void addItems(List<CourseUserVM> courseUserVMs) {
        // Needs a prior setItems with a list that accepts addAll, since no list exists before
        // that.
        mCourseUserVMs.addAll(courseUserVMs);
    }
}
