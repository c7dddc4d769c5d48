/*
 * Builds a standalone view that explains how a course and its catalog are unlocked. The
 * constructor inflates the layout and binds its sections through ViewModel. The course-unlock
 * section is shown only when unlockType is nonzero; it gets a description and one row per prior
 * course. The catalog-unlock section is shown only when the course is sequential. Tapping a prior
 * course's title opens that course and then calls the optional GoCourseListener.
 */
package com.nd.hy.android.lesson.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.data.model.CourseInfo;
import com.nd.hy.android.lesson.utils.CourseLaunchUtil;

/**
 * 课程解锁信息
 *
 */
public class CourseUnlockInfo {

    private View mViewUnlock;
    private ViewModel mViewModel;
    private GoCourseListener goCourseListener;

    public CourseUnlockInfo(final Context context, CourseInfo courseInfo) {
        // The view is inflated with no parent; the caller attaches what getView returns.
        mViewUnlock = LayoutInflater.from(context).inflate(R.layout.e_lesson_unlock_info, null);
        mViewModel = new ViewModel();
        // init must run before the section fields below are touched, or they would still be null.
        mViewModel.init(mViewUnlock);

        // An unlockType of 0 hides the whole course-unlock section, including the prior-course
        // list.
        if (courseInfo.getUnlockType() != 0) {
            mViewModel.rlCourseUnlock.setVisibility(View.VISIBLE);
            mViewModel.tvCourseUnlockDesc.setText(getCourseUnlockDesc(context, courseInfo.getUnlockType()));
            initUnlockList(context, courseInfo);
        } else {
            mViewModel.rlCourseUnlock.setVisibility(View.GONE);
        }

        if (courseInfo.getSequential()) {
            mViewModel.rlCatalogUnlock.setVisibility(View.VISIBLE);
        } else {
            mViewModel.rlCatalogUnlock.setVisibility(View.GONE);
        }
    }

    public View getView() {
        return mViewUnlock;
    }

    /**
     * Maps types 1, 2 and 3 to their string resources; any other value, for example 4, leaves the
     * description as an empty string.
     */
    private String getCourseUnlockDesc(Context context, int unlockType) {
        String strUnlockDesc = "";
        switch(unlockType) {
            case 1:
                strUnlockDesc = context.getResources().getString(R.string.ele_lesson_course_unlock_type_1);
                break;
            case 2:
                strUnlockDesc = context.getResources().getString(R.string.ele_lesson_course_unlock_type_2);
                break;
            case 3:
                strUnlockDesc = context.getResources().getString(R.string.ele_lesson_course_unlock_type_3);
                break;
            default:
                break;
        }
        return strUnlockDesc;
    }

    private void initUnlockList(final Context context, CourseInfo courseInfo) {
        // A null list hides the container. An empty, non-null list shows the container with no
        // rows in it.
        if (courseInfo.getPriorCourses() == null) {
            mViewModel.llUnlockList.setVisibility(View.GONE);
        } else {
            mViewModel.llUnlockList.setVisibility(View.VISIBLE);
            // Rows are appended after whatever the layout already holds, in the order the
            // prior-course list gives them.
            for(final CourseInfo.PriorCourse priorCourse : courseInfo.getPriorCourses()) {
                mViewModel.llUnlockList.addView(getUnlockItemView(context, priorCourse));
            }
        }
    }

    private View getUnlockItemView(final Context context, final CourseInfo.PriorCourse priorCourse) {
        View view = LayoutInflater.from(context).inflate(R.layout.e_lesson_unlock_item, null);
        ImageView ivState = (ImageView) view.findViewById(R.id.tv_ele_lesson_unlock_state);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_ele_lesson_unlock_title);

        // Pass status picks both the icon and its accessibility description, so the two always
        // agree.
        if (priorCourse.getPassStatus()) {
            ivState.setImageResource(R.drawable.e_lesson_icon_completed);
            ivState.setContentDescription(context.getString(R.string.e_lesson_unlock_state));
        } else {
            ivState.setImageResource(R.drawable.e_lesson_icon_uncompleted);
            ivState.setContentDescription(context.getString(R.string.e_lesson_locked_state));
        }
        // An empty or null title keeps the layout's default text instead of clearing it.
        if (!TextUtils.isEmpty(priorCourse.getTitle())) {
            tvTitle.setText(priorCourse.getTitle());
        }

        // Only the title is clickable, not the whole row or the icon.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseLaunchUtil.startCourseStudyActivity(context, priorCourse.getId());
                // The listener is read when the click happens, so setGoCourseListener can be
                // called after construction and still takes effect.
                if(goCourseListener != null){
                    goCourseListener.goCourse();
                }
            }
        });

        return view;
    }

    /**
     * Holds the four sections found in the inflated unlock layout; its fields are null until init
     * has run.
     */
    class ViewModel {
        RelativeLayout rlCourseUnlock;
        TextView tvCourseUnlockDesc;
        LinearLayout llUnlockList;
        RelativeLayout rlCatalogUnlock;
        public void init(View view) {
            rlCourseUnlock = (RelativeLayout) view.findViewById(R.id.rl_ele_lesson_course_unlock);
            tvCourseUnlockDesc = (TextView) view.findViewById(R.id.tv_ele_lesson_course_unlock_desc);
            llUnlockList = (LinearLayout) view.findViewById(R.id.ll_ele_lesson_unlock_list);
            rlCatalogUnlock = (RelativeLayout) view.findViewById(R.id.rl_ele_lesson_catalog_unlock);
        }
    }

    public void setGoCourseListener(GoCourseListener courseListener){
        goCourseListener = courseListener;
    }

    public interface GoCourseListener{
        void goCourse();
    }

}
