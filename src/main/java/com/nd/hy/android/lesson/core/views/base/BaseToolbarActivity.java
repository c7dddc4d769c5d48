package com.nd.hy.android.lesson.core.views.base;

/**
 * A course page under a toolbar.
 */
public abstract class BaseToolbarActivity extends BaseCourseActivity {
}
