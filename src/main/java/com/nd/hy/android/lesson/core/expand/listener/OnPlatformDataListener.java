/*
 * Callback contract for course-info and catalog loading: each has an update callback, an error
 * callback and a boolean pre-error hook, which AbsCsPlugin answers false by default.
 */
package com.nd.hy.android.lesson.core.expand.listener;

import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.tree.PlatformChapterTree;

public interface OnPlatformDataListener {

    boolean onBeforeCourseError(Throwable throwable);

    void onCourseUpdate(PlatformCourseInfo courseInfo);

    void onCourseError(Throwable throwable);

    boolean onBeforeCatalogError(Throwable throwable);

    void onCatalogUpdate(PlatformChapterTree catalog);

    void onCatalogError(Throwable throwable);
}
