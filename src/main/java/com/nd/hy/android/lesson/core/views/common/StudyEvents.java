/*
 * Names the string keys used for course study events on EventBus. For example, ResourceViewHolder
 * posts EVENT_ON_OPEN_RESOURCE with the clicked PlatformResource. As interface constants, all of
 * them are public static final. Delivery matches on the string value and not on the constant name,
 * so two constants holding the same string reach the same subscribers. That holds for
 * EVENT_PK_SCROLL_TO_POSITION and EVENT_LIST_VIEW_DISMISS_MENU_POP, and for
 * EVENT_VIDEO_TYPE_NOTIFY and EVENT_OPEN_QA. Most keys share the platform.course prefix, but a few
 * use a bare name or the ele.exercise prefix.
 */
package com.nd.hy.android.lesson.core.views.common;

/**
 * 播放器相关事件（播放器指本课程API支持的播放器播放的资源）
 */
public interface StudyEvents {

    // 打开资源播放页面
    String EVENT_ON_OPEN_RESOURCE                      = "com.nd.hy.android.platform.course.OnOpenResource";
    // 打开资源播放页面(过滤资源id)
    String EVENT_ON_OPEN_RESOURCE_WITH_LOCAATION      = "com.nd.hy.android.platform.course.OnOpenResourceWithLocation";
    // 关闭资源播放页面
    String EVENT_ON_CLOSE_RESOURCE                     = "com.nd.hy.android.platform.course.OnCloseResource";
    // 播放下一个
    String EVENT_ON_NEXT_RESOURCE                      = "com.nd.hy.android.platform.course.OnNextResource";
    // 上报数据
    String EVENT_RECORD_PROGRESS                       = "com.nd.hy.android.platform.course.RecordProgress";
    // 列表移动到index位置
    String EVENT_LIST_VIEW_SCROLL_TO_POSITION          = "com.nd.hy.android.platform.course.ListViewScrollToPosition";

    // 搜索列表播放定位到index位置,(按照搜索到的结果,定位到指定位置开始播放)
    String EVENT_FETCH_RESOURCES_BY_KNOWLEDGE          = "com.nd.hy.android.platform.course.FetchResourcesByKnowledge";
    // 指定课内xxx的资源列表显示
    String EVENT_FETCH_RESOURCES_BY_LESSON             = "com.nd.hy.android.platform.course.FetchResourcesByLesson";

    // 课本列表移动到指 定知识点的index位置
    String EVENT_KNOWLEDGE_LIST_SCROLL_TO_POSITION      = "com.nd.hy.android.platform.course.KnowledgeListScrollToPosition";
    /**
     * 播放模式切换，listview的范围变化
     */
    String EVENT_PLAYER_SCREEN_SIZE_CHANGED = "com.nd.hy.android.platform.course.PlayerFullScreenChanged";
    /**
     * View dismiss menu pop
     */
    String EVENT_LIST_VIEW_DISMISS_MENU_POP = "com.nd.hy.android.platform.course.DismissMenuPop";
    /**
     * PK学习列表移动到index位置
     */
    String EVENT_PK_SCROLL_TO_POSITION = "com.nd.hy.android.platform.course.DismissMenuPop";
    /**
     * Key for a request to download a resource; its payload type is not set by this interface.
     */
    String EVENT_ON_DOWNLOAD_RESOURCE = "com.nd.hy.android.platform.course.OnDownloadResource";

    /**
     * 交互性录播  播放器开启或继续播放
     */
    String EVENT_START_OR_GO_ON = "com.nd.hy.android.platform.course.StartOrGoOn";
    /**
     * 交互性录播 seek到指定时间
     */
    String EVENT_SEEK_TO = "com.nd.hy.android.platform.course.SeekTo";

    /**
     * 播放器 视频类型通知外部模块
     */
    String EVENT_VIDEO_TYPE_NOTIFY = "com.nd.hy.android.platform.course.OpenQa";

    /**
     * Lesson 交互性录播题集划的课纲列表响应
     */
    String EVENT_NOTIFY_CHAPTER_ADAPTER = "com.nd.hy.android.platform.course.NotifyChapterAdapter";

    /**
     * Uses a bare key outside the platform.course prefix, so subscribers must match this exact
     * string.
     */
    String EVENT_QA_IS_USER_CAN_REPLY = "businesscourse_2_isUserCanRepley";

    /**
     * Its value is identical to its own constant name.
     */
    String EVENT_LESSON_SWITCH_TAB = "EVENT_LESSON_SWITCH_TAB";

    /**
     * Holds the same string as EVENT_VIDEO_TYPE_NOTIFY, so posting under either name reaches
     * subscribers of both.
     */
    String EVENT_OPEN_QA  =   "com.nd.hy.android.platform.course.OpenQa";

    /**
     * These three keys follow a catalog refresh, a course info refresh and the opening of a
     * resource.
     */
    String EVENT_AFTER_REFRESH_CATALOG = "com.nd.hy.android.platform.course.AfterRefreshCatalog";
    String EVENT_AFTER_REFRESH_COURSE_INFO = "com.nd.hy.android.platform.course.AfterRefreshCourseInfo";
    String EVENT_AFTER_OPEN_RESOURCE = "com.nd.hy.android.platform.course.AfterOpenResource";

    //课程直播结束
    String EVENT_LIVE_FINISH = "com.nd.hy.android.platform.course.LiveFinish";

    /**
     * Another bare key without a package prefix.
     */
    String EVENT_START_BREAKPOINT_EXERCISE = "breakPointExercise";

    //停止播放课程播放器
    String EVENT_STOP_COURSE_PLAYER_LAUNCHER = "com.nd.hy.android.platform.course.CoursePlayerLauncherStop";

    String EVENT_FETCH_FIRST_NODE_RESOURCES_BY_KNOWLEDGE = "com.nd.hy.android.platform.course.FetchFirstNodeResourcesByKnowledge";

    /**
     * These two keys use the ele.exercise prefix rather than the course prefix.
     */
    String EVENT_CATALOG_SCROLL_TO_POSITION = "com.nd.ele.exercise.CatalogScrollToPosition";

    String EVENT_EXERCISE_CATALOG_SELECT_CHAPTER = "com.nd.ele.exercise.CatalogSelectChapter";

    /**
     * Key for a request to locate a resource by its id and open it.
     */
    String EVENT_FIND_AND_OPEN_RESOURCE_WITH_ID = "com.nd.hy.android.platform.course.FindAndOpenResourceWithId";

}
