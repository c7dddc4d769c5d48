/*
 * Hosts a CourseListFragment created with no arguments.
 */
package com.nd.hy.android.lesson.activity;

import android.os.Bundle;

import com.nd.hy.android.lesson.fragment.CourseListFragment;

public class CourseListActivity extends BaseCourseSingleFragmentActivity<CourseListFragment> {
    @Override
    protected CourseListFragment onCreateFragment() {
        return new CourseListFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
