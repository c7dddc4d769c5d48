/*
 * Names used as keys for cross-module calls through MethodBridge and for events: request, get, tab
 * show and hide, tab count refresh, and event keys. SimpleCourseStudyPolicy uses
 * GET_PLATFORM_COURSE_INFO to fetch the current course info.
 */
package com.nd.hy.android.platform.course.core.views.common;

public interface ExportMethodName {

    //==============request
    String REQUEST_PLATFORM_COURSE_INFO = "com.nd.hy.android.platform.course.RequestCourseInfo";
    String REQUEST_PLATFORM_CATALOG           = "com.nd.hy.android.platform.course.RequestCatalog";

    //==============get
    /** 获取平台课程信息 */
    String GET_PLATFORM_COURSE_INFO = "com.nd.hy.android.platform.course.GetCourseInfo";
    /** 获取平台课程目录信息 */
    String GET_PLATFORM_CATALOG           = "com.nd.hy.android.platform.course.GetCatalog";
    /** 获取目录栏可见标志 */
    String GET_CATALOG_VISIBLE_FLAG       = "com.nd.hy.android.platform.course.getCatalogVisibleFlag";

    /**
     * 是否单资源模式
     */
    String IS_SINGLE_RESOURCE_MODE        = "com.nd.hy.android.platform.course.IsSingleResourceMode";

    String SHOW_TAB_FRAGMENT    = "com.nd.hy.android.platform.course.ShowTabFragment";
    String HIDE_TAB_FRAGMENT    = "com.nd.hy.android.platform.course.HideTabFragment";

    String REFRESH_TAB_COUNT    = "com.nd.hy.android.platform.course.refreshTabCount";

    /**
     * Its value differs from StudyEvents.EVENT_ON_OPEN_RESOURCE, so the two are separate keys.
     */
    String EVENT_ON_OPEN_RESOURCE        = "com.nd.hy.android.platform.course.openResource";
    String EVENT_ON_REFRESH_STUDY_RECORD = "com.nd.hy.android.platform.course.OnRefreshStudyRecord";
}
