/*
 * Event keys posted and observed on the EventBus for course study. They cover opening resources,
 * seeking, finding a resource by id, stopping the player launcher, downloading, closing, moving to
 * the next resource, switching tabs, refresh notifications and player screen-size changes.
 */
package com.nd.hy.android.platform.course.core.views.common;

public interface StudyEvents {

    ///////////////////////////////////////////////////////////
    // EVENT
    ///////////////////////////////////////////////////////////
    String EVENT_ON_OPEN_RESOURCE              = "com.nd.hy.android.platform.course.OnOpenResource";
    String EVENT_ON_OPEN_RESOURCE_WITH_LOCAATION = "com.nd.hy.android.platform.course.OnOpenResourceWithLocation";
    String EVENT_SEEK_TO                       = "com.nd.hy.android.platform.course.SeekTo";

    /** 定位(根据id)到具体某一项 */
    String EVENT_FIND_AND_OPEN_RESOURCE_WITH_ID = "com.nd.hy.android.platform.course.FindAndOpenResourceWithId";

    /** 停止PlayerLauncher课件播放 */
    String EVENT_STOP_COURSE_PLAYER_LAUNCHER = "com.nd.hy.android.platform.course.CoursePlayerLauncherStop";

    String EVENT_ON_DOWNLOAD_RESOURCE          = "com.nd.hy.android.platform.course.OnDownloadResource";
    String EVENT_ON_CLOSE_RESOURCE             = "com.nd.hy.android.platform.course.OnCloseResource";
    String EVENT_ON_NEXT_MEDIA_RESOURCE        = "com.nd.hy.android.platform.course.OnNextMediaResource";
    String EVENT_ON_NEXT_RESOURCE              = "com.nd.hy.android.platform.course.OnNextResource";
    String EVENT_COURSE_SWITCH_TAB             = "com.nd.hy.android.platform.course.SwitchTabTo";
    String EVENT_AFTER_OPEN_RESOURCE           = "com.nd.hy.android.platform.course.AfterOpenResource";
    String EVENT_AFTER_REFRESH_COURSE_INFO     = "com.nd.hy.android.platform.course.AfterRefreshCourseInfo";
    String EVENT_REFRESH_CONTENT_LIST          = "com.nd.hy.android.platform.course.RefreshContentList";
    String EVENT_AFTER_REFRESH_CATALOG         = "com.nd.hy.android.platform.course.AfterRefreshCatalog";
    /**
     * Listeners match on the string value, which ends in PlayerFullScreenChanged.
     */
    String EVENT_PLAYER_SCREEN_SIZE_CHANGED    = "com.nd.hy.android.platform.course.PlayerFullScreenChanged";
}
