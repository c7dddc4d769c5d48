/*
 * Method names for communication within the course module. The text is matched exactly, so a value
 * must not change once callers use it.
 */
package com.nd.hy.android.lesson.core.views.common;

/**
 * 课程内部用于通信的方法名
 */
public interface PrivateMethodName {
    /**
     * 更新学习记录
     */
    String UPDATE_CATALOG_STUDY_RECORD = "com.nd.hy.android.platform.course.updateCatalogStudyRecord";
    /**
     * Name used to ask for the catalog list to be scrolled to a position.
     */
    String SCROLL_CATALOG_TO_POSITION = "com.nd.hy.android.platform.course.scrollCatalogToPosition";
    /**
     * Name used to obtain the course study expander.
     */
    String GET_COURSE_STUDY_EXPANDER = "com.nd.hy.android.platform.course.getCourseStudyExpander";
}
