/*
 * Method and event name keys exposed by the course module for calls across components. They are
 * plain string constants and carry no behaviour. Interface fields are implicitly public static
 * final, so any code can reference them. Callers match on the exact text, so a value must not
 * change once it is in use.
 */
package com.nd.hy.android.lesson.core.views.common;

public interface ExportMethodName {

    String IS_SINGLE_RESOURCE_MODE = "com.nd.hy.android.platform.course.IsSingleResourceMode";
    String GET_PLATFORM_COURSE_INFO = "com.nd.hy.android.platform.course.GetCourseInfo";
    String REQUEST_PLATFORM_COURSE_INFO = "com.nd.hy.android.platform.course.RequestCourseInfo";
    String GET_PLATFORM_CATALOG = "com.nd.hy.android.platform.course.GetCatalog";
    String REQUEST_PLATFORM_CATALOG = "com.nd.hy.android.platform.course.RequestCatalog";
    String HIDE_TAB_FRAGMENT = "com.nd.hy.android.platform.course.HideTabFragment";
    String SHOW_TAB_FRAGMENT = "com.nd.hy.android.platform.course.ShowTabFragment";
    String GET_CATALOG_VISIBLE_FLAG = "com.nd.hy.android.platform.course.getCatalogVisibleFlag";
    String GET_KNOWLEDGE_CATALOG = "com.nd.hy.android.platform.course.GetKnowledgeCatalog";
    String REQUEST_KNOWLEDGE_CATALOG = "com.nd.hy.android.platform.course.RequestKnowledgeCatalog";
    /**
     * The event and bridge keys here and below use the lesson.fragment prefix, unlike the
     * platform.course keys above.
     */
    String EVENT_OPEN_RESOURCE_WITH_LOCATION = "com.nd.hy.android.lesson.fragment.openResourceWithLocation";
    String REFRESH_TAB_COUNT = "com.nd.hy.android.platform.course.refreshTabCount";
    String EVENT_ON_REFRESH_STUDY_RECORD = "com.nd.hy.android.platform.course.OnRefreshStudyRecord";
    String METHODBRIDGE_REFRESHSCREENINGS = "com.nd.hy.android.lesson.fragment.refreshScreenings";
    String METHODBRIDGE_REFRSHOFFLINECOURSE = "com.nd.hy.android.lesson.fragment.refreshOfflineCourse";
}
