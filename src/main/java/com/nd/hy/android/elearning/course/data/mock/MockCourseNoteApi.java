package com.nd.hy.android.elearning.course.data.mock;

import android.content.Context;

import com.nd.hy.android.elearning.course.data.client.CourseNoteApi;

/**
 * The CourseNoteApi of the MOCK platform.
 */
public class MockCourseNoteApi implements CourseNoteApi {

    public MockCourseNoteApi(Context context) {
    }
}
