/*
 * Records the latest selected chapter or pk id in a static field and broadcasts the selection.
 * Chapter selection posts one EventBus event. Pk selection triggers an app-factory event and then
 * posts an EventBus event with the same parameter map.
 */
package com.nd.hy.android.lesson.utils;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

public class SelectedChapterUtil {
    private static String lessonId;


    public static void selectChapter(String chapterId) {
        lessonId = chapterId;
        MapScriptable params = new MapScriptable();
        params.put("chapter_id", lessonId);
        EventBus.postEvent("com.nd.hy.android.platform.course.DismissMenuPop", params);
    }

    public static void selectPk(String pkId, String courseId) {
        // The pk id is sent under the chapter_id key, together with the course id.
        lessonId = pkId;
        MapScriptable params = new MapScriptable();
        params.put("chapter_id", lessonId);
        params.put("course_id", courseId);

        AppFactory.instance().triggerEvent(AppContextUtils.getContext(), "com.nd.ele.exercise.CatalogScrollToPosition",
                params);

        EventBus.postEvent("com.nd.hy.android.platform.course.ListViewScrollToPosition", params);
    }
}
