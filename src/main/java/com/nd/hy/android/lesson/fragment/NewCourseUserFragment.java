/*
 * A list fragment built on BaseListFragment, with a course id restored from its arguments and a
 * CourseUserListIntermediary as the row binder. The static factory puts the id under the same key
 * and returns a configured CourseUserFragment.
 */
package com.nd.hy.android.lesson.fragment;

import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.mystudy.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.lesson.intermediary.CourseUserListIntermediary;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class NewCourseUserFragment extends BaseListFragment {

    @Restore(COURSE_ID)
    private String mCourseId;

    private static final String COURSE_ID = "course_id";

    public NewCourseUserFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The returned object is a CourseUserFragment, not an instance of this class; the id goes
     * under COURSE_ID so that the Restore key matches.
     */
    public static CourseUserFragment instance(String courseId) {
        Bundle bundle = new Bundle();
        bundle.putString(COURSE_ID, courseId);
        CourseUserFragment courseUserFragment = new CourseUserFragment();
        courseUserFragment.setArguments(bundle);
        return courseUserFragment;
    }

    @Override
    protected void requestData(int offest) {

    }

    @Override
    protected void queryData() {

    }

    @Override
    protected void addVmList(List vmList) {

    }

    @Override
    protected void setVmList(List vmList) {

    }

    @Override
    protected RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary getIntermediary() {
        // A new intermediary is built on every call, bound to the current activity.
        return new CourseUserListIntermediary(getActivity());
    }
}
