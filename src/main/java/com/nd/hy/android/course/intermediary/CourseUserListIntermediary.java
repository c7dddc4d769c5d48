/*
 * Feeds a RecyclerView with one row per course user, showing a circular avatar, the user's name
 * and the user's number. getViewHolder inflates the row layout and populateViewHolder hands the
 * item at that position to ViewHolder.populate, which does the binding. All methods share one list
 * field. It stays null until setItems stores the caller's list by reference, and addItems then
 * appends into that same list.
 */
package com.nd.hy.android.course.intermediary;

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
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 *
 * 报名或配课管理的中介者
 */
public class CourseUserListIntermediary extends LoadMoreIntermediary<CourseUserListIntermediary.ViewHolder, CourseUserVM> {
    private Context mContext;
    /**
     * Null until setItems runs. getItemCount and getItem check for null; populateViewHolder and
     * addItems assume the list is set.
     */
    private List<CourseUserVM> mCourseUserVMs;

    public CourseUserListIntermediary(Context context) {
        mContext = context;
        // Boolean.FALSE unboxes to false, so this block never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because the RecyclerView
        // attaches the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.course_course_user_item,
                parent, false));
    }

    @Override
    public void populateViewHolder(ViewHolder holder, int position) {
        holder.populate(mCourseUserVMs.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so the type is a constant 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        return mCourseUserVMs == null ? 0 : mCourseUserVMs.size();
    }

    @Override
    public Object getItem(int position) {
        return mCourseUserVMs == null ? null : mCourseUserVMs.get(position);
    }

    @Override
    public void setItems(List<CourseUserVM> items) {
        // The list is kept by reference, so later changes the caller makes to it show up here too.
        mCourseUserVMs = items;
    }

    @Override
    public void addItems(List<CourseUserVM> items) {
        // Needs an earlier setItems call with a list that can grow, since the items are appended
        // into that stored list.
        mCourseUserVMs.addAll(items);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView userAvatar;
        private TextView userName;
        private TextView userNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            userAvatar = (ImageView) itemView.findViewById(R.id.ele_cs_user_avatar);
            userName = (TextView) itemView.findViewById(R.id.ele_cs_user_name);
            userNumber = (TextView) itemView.findViewById(R.id.ele_cs_user_number);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void populate(CourseUserVM vm) {
            // A null vm binds nothing, so a recycled holder keeps what it last showed.
            if (vm != null) {
                // Glide loads the avatar URL wrapped by FixedEbpUrl and crops it to a circle. It
                // shows the empty-person drawable while loading, then cross-fades the image in.
                Glide.with(mContext)
                        .load(FixedEbpUrl.from(vm.avatarUrl))
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .placeholder(R.drawable.ele_person_image_empty)
                        .crossFade()
                        .into(userAvatar);
                userName.setText(vm.name);
                userNumber.setText(vm.userNumber);
            }
        }
    }
}
