/*
 * String constants in two nested holders: Key holds parameter names (course and lesson ids,
 * container and layout ids, a fragment manager, study progress, a class name) and Name holds event
 * names.
 */
package com.nd.hy.android.lesson.core.event;

public class SdpEvents {

    /**
     * COURSE_ID and PARAM_LESSON_ID have the same values as EventBusKey's EXTRA_COURSE_ID and
     * EXTRA_LESSON_ID, so either constant reads the same map entry.
     */
    public static class Key {

        public static final String COURSE_ID = "course_id";

        public static final String PARAM_LESSON_ID = "lesson_id";

        public static final String FRAGMENT_CONTAINER_ID = "fragment_container_id";

        public static final String TOP_VIEW_CONTAINER_ID = "container_id";

        public static final String FRAGMENT_MANAGER = "fragment_manager";

        public static final String USER_STUDY_PROGRESS = "user_study_progress";

        public static final String BUSINESS_COURSE_ID = "business_course_id";

        public static final String FRAGMENT_LAYOUT_ID = "fragment_layout_id";

        public static final String UNLEARN_TIP = "unlearn_tip";

        public static final String CAN_START_EXERCISE = "can_start_exercise";

        public static final String CLASS_NAME = "className";

    }

    /**
     * Six of these are dotted com.nd.ele.exercise names; SHOW_COURSE_EXERCISE_REPORT_TAB alone is
     * a plain lowercase string.
     */
    public static class Name {

        public static final String EVENT_ADD_EXERCISE_TOP_VIEW = "com.nd.ele.exercise.AddExerciseTopView";

        public static final String EVENT_REFRESH_TOP_VIEW = "com.nd.ele.exercise.RefreshTopView";

        public static final String EVENT_ADD_LESSON_TOP_VIEW = "com.nd.ele.exercise.AddLessonTopView";

        public static final String EVENT_REMOVE_LESSON_TOP_VIEW = "com.nd.ele.exercise.RemoveLessonTopView";

        public static final String SHOW_COURSE_EXERCISE_REPORT_TAB = "show_course_exercise_report_tab";

        public static final String EVENT_GET_EXERICSE_KNOWLEDGE_FRAGMENT_CLASS = "com.nd.ele.exercise.GetKnowledgeFragmentClass";

        public static final String EVENT_GET_EXERICSE_CATALOG_FRAGMENT_CLASS = "com.nd.ele.exercise.GetCatalogFragmentClass";
    }
}
