/*
 * Builds a detached view that explains how a course is unlocked. The constructor inflates the
 * layout, binds its parts through ViewModel, and toggles two sections. The course-unlock section
 * appears only for a nonzero unlock type, with a type-specific description and one row per prior
 * course. The catalog-unlock section appears only for sequential courses. Tapping a row title
 * opens that prior course and then notifies an optional GoCourseListener. Callers obtain the
 * result via getView.
 */
package com.nd.hy.android.course.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.course.utils.CourseLaunchUtil;
import com.nd.hy.android.lesson.data.model.CourseInfo;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 解锁信息
 */
public class CourseUnlockInfo {

    private View mViewUnlock;
    private ViewModel mViewModel;

    public CourseUnlockInfo(Context context,CourseInfo courseInfo) {
        // The layout is inflated with no parent, so the caller must attach the returned view
        // wherever it is shown.
        mViewUnlock = LayoutInflater.from(context).inflate(R.layout.course_unlock_info,null);
        mViewModel = new ViewModel();
        mViewModel.init(mViewUnlock);

        // An unlock type of 0 hides the whole course-unlock section, so the description and
        // prior-course list are built only for other values.
        if (courseInfo.getUnlockType() == 0) {
            mViewModel.rlCourseUnlock.setVisibility(View.GONE);
        } else {
            mViewModel.rlCourseUnlock.setVisibility(View.VISIBLE);
            mViewModel.tvCourseUnlockDesc.setText(getCourseUnlockDesc(context,courseInfo.getUnlockType()));
            initUnlockList(context,courseInfo);
        }

        if (courseInfo.getSequential()) {
            mViewModel.rlCatalogUnlock.setVisibility(View.VISIBLE);
        } else {
            mViewModel.rlCatalogUnlock.setVisibility(View.GONE);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public View getView() {
        return mViewUnlock;
    }

    /**
     * Holds the four child views the constructor toggles. init must run on the inflated view
     * before any field is read.
     */
    class ViewModel {

        RelativeLayout rlCourseUnlock;
        TextView tvCourseUnlockDesc;
        LinearLayout llUnlockList;
        RelativeLayout rlCatalogUnlock;

        ViewModel() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void init(View view) {
            rlCourseUnlock = (RelativeLayout) view.findViewById(R.id.rl_ele_cs_course_unlock);
            tvCourseUnlockDesc = (TextView) view.findViewById(R.id.tv_ele_cs_course_unlock_desc);
            llUnlockList = (LinearLayout) view.findViewById(R.id.ll_ele_cs_unlock_list);
            rlCatalogUnlock = (RelativeLayout) view.findViewById(R.id.rl_ele_cs_catalog_unlock);
        }
    }

    /**
     * Maps the unlock type to a string resource. For example, 2 gives ele_cs_course_unlock_type_2,
     * while an unhandled value such as 4 gives "", leaving the description blank.
     */
    private String getCourseUnlockDesc(Context context,int type) {
        String courseUnlockDesc;
        switch (type) {
            case 1:
                courseUnlockDesc = context.getResources().getString(R.string.ele_cs_course_unlock_type_1);
                break;
            case 2:
                courseUnlockDesc = context.getResources().getString(R.string.ele_cs_course_unlock_type_2);
                break;
            case 3:
                courseUnlockDesc = context.getResources().getString(R.string.ele_cs_course_unlock_type_3);
                break;
            default:
                courseUnlockDesc = "";
                break;
        }
        return courseUnlockDesc;
    }

    private void initUnlockList(final Context context,final CourseInfo courseInfo) {
        // A null prior-course list hides the container. An empty list keeps it visible but adds no
        // rows.
        if (courseInfo.getPriorCourses() == null) {
            mViewModel.llUnlockList.setVisibility(View.GONE);
        } else {
            mViewModel.llUnlockList.setVisibility(View.VISIBLE);
            // Rows are appended in list order. The constructor calls this only once, so the
            // container is never cleared first.
            for (final CourseInfo.PriorCourse priorCourse : courseInfo.getPriorCourses()) {
                mViewModel.llUnlockList.addView(getUnlockItemView(context,priorCourse));
            }
        }
    }

    private View getUnlockItemView(final Context context, final CourseInfo.PriorCourse priorCourse) {
        View view = LayoutInflater.from(context).inflate(R.layout.course_unlock_item,null);
        ImageView ivState = (ImageView) view.findViewById(R.id.tv_ele_cs_unlock_state);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_ele_cs_unlock_title);

        // The icon and its content description both follow the pass status, so screen readers
        // announce the same state the icon shows.
        if (priorCourse.getPassStatus()) {
            ivState.setImageResource(R.drawable.ele_cs_icon_completed);
            ivState.setContentDescription(context.getString(R.string.ele_course_unlock_state));
        } else {
            ivState.setImageResource(R.drawable.ele_cs_icon_uncompleted);
            ivState.setContentDescription(context.getString(R.string.ele_course_locked_state));
        }

        // An empty or null title leaves the title view with whatever text the layout gives it.
        if (!TextUtils.isEmpty(priorCourse.getTitle())){
            tvTitle.setText(priorCourse.getTitle());
        }

        tvTitle.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so setGoCourseListener still takes
                // effect after the rows were built. It is notified only after the study activity
                // is started.
                CourseLaunchUtil.startCourseStudyActivity(context, priorCourse.getId());
                if (goCourseListener != null) {
                    goCourseListener.goCourse();
                }
            }
        });

        return view;
    }

    public void setGoCourseListener(GoCourseListener goCourseListener) {
        this.goCourseListener = goCourseListener;
    }

    private GoCourseListener goCourseListener;

    /**
     * Implement this to react after a prior-course title tap has started that course.
     */
    public interface GoCourseListener {
        public void goCourse();
    }
}
