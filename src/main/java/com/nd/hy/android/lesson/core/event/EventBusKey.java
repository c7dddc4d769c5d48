/*
 * String constants: two type values, a set of EXTRA_ keys for course, chapter, lesson, index, type
 * and resource entries, and three event keys.
 */
package com.nd.hy.android.lesson.core.event;

public interface EventBusKey {

    /**
     * 配置转入study类型
     */
    public static final String TYPE_START = "type_start";

    /**
     * 配置toStudy类型
     */
    public static final String TYPE_GO_ON = "type_go_on";

    public static final String EXTRA_COURSE_ID = "course_id";

    public static final String EXTRA_CHAPTER_ID = "chapter_id";

    public static final String EXTRA_LESSON_ID = "lesson_id";

    public static final String EXTRA_INDEX = "index";

    public static final String EXTRA_TYPE = "type";

    public static final String EXTRA_RESOURCE_ID = "resource_id";

    public static final String EXTRA_RESOURCE = "resource";

    /**
     * Two of these three event values carry the e_lesson_ prefix; GET_VIDEO_LAST_POSITION has
     * none, so a match needs the exact string.
     */
    public static final String H5_PAGE_READY = "e_lesson_h5_page_ready";

    public static final String EXERCISE_FINISH = "e_lesson_exercise_finish";

    public static final String GET_VIDEO_LAST_POSITION = "get_video_last_position";

}
