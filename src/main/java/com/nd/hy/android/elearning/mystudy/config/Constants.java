/*
 * Shared type-code strings. Interface fields are implicitly public static final, so callers read
 * them as Constants.X without creating anything.
 */
package com.nd.hy.android.elearning.mystudy.config;

public interface Constants {
    //活动
    String LESS_THEN = "lessthen"; //小于
    String MORE_THEN = "morethen"; //大于
    String NO = "no";  //不在

    String UNIT_TYPE_AUXO_TRAIN = "auxo-train";
    //plan
    String UNIT_TYPE_AUXO_TRAIN_PLAN = "auxo-specialty,plan";
    String UNIT_TYPE_OPEN_COURSE = "open-course";
    //opencourse
    String UNIT_TYPE_OPEN_COURSE2 = "opencourse_2";


    String BUSINESS_TYPE_EXERCISE_COURSE = "exercise_course"; //练习
    String BUSINESS_TYPE_TEACHING_COURSE = "teaching_course"; //考试
    String BUSINESS_TYPE_LIVE_COURSE = "live_course"; //直播
    String BUSINESS_TYPE_OFFLINE_COURSE = "offline_course"; //线下
}
