/*
 * Hosts the course user fragment for the course id taken from the launch intent.
 */
package com.nd.hy.android.lesson.activity;

import android.os.Bundle;

import com.nd.hy.android.lesson.fragment.CourseUserFragment;

public class CourseUserActivity extends BaseCourseSingleFragmentActivity<CourseUserFragment> {
    @Override
    protected CourseUserFragment onCreateFragment() {
        // A missing course_id extra is passed on as null.
        return CourseUserFragment.newInstance(getIntent().getStringExtra(
                "course_id"));
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
