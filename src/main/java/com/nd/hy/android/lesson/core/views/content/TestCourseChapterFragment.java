/*
 * Declares an empty class with no fields or methods.
 */
package com.nd.hy.android.lesson.core.views.content;

public class TestCourseChapterFragment {
}
