/*
 * Event names namespaced under com.nd.ele.exercise, plus the parameter keys sent with them,
 * covering catalog scrolling and chapter selection, looking up knowledge and catalog fragment
 * classes, and adding or refreshing a top view.
 */
package com.nd.ele.exercise.config;

public interface EventKeys {

    String EVENT_CATALOG_SCROLL_TO_POSITION = "com.nd.ele.exercise.CatalogScrollToPosition";

    String EVENT_EXERCISE_CATALOG_SELECT_CHAPTER = "com.nd.ele.exercise.CatalogSelectChapter";

    String EVENT_GET_EXERICSE_KNOWLEDGE_FRAGMENT_CLASS = "com.nd.ele.exercise.GetKnowledgeFragmentClass";

    String EVENT_GET_EXERICSE_CATALOG_FRAGMENT_CLASS = "com.nd.ele.exercise.GetCatalogFragmentClass";

    String EVENT_ADD_EXERCISE_TOP_VIEW = "com.nd.ele.exercise.AddExerciseTopView";

    String EVENT_REFRESH_TOP_VIEW = "com.nd.ele.exercise.RefreshTopView";

    /**
     * Parameter keys; PARAM_COURSE_ID holds the same value as Constants.COURSE_ID.
     */
    String PARAM_EXTRA_CHAPTER_ID = "chapter_id";

    String PARAM_TOP_VIEW_CONTAINER_ID = "container_id";

    String PARAM_FRAGMENT_MANAGER = "fragment_manager";

    String PARAM_COURSE_ID = "course_id";

    String PARAM_CAN_START_EXERCISE = "can_start_exercise";

    String PARAM_UNLEARN_TIP = "unlearn_tip";

    String PARAM_CLASS_NAME = "className";
}
