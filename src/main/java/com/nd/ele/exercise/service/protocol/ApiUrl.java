package com.nd.ele.exercise.service.protocol;

/**
 * api url
 */
public class ApiUrl {

    /**
     * 获取用户课程标签统计数据
     */
    public static final String GET_USER_COURSE_TAG_STAT = "/v1/user_course_tag_stat";

    /**
     * 获取智能刷题练习结果
     */
    public static final String GET_SMART_EXERCISE_RESULT = "/v1/user_exercise_result/smart";

    /**
     * 获取练习结果
     */
    public static final String GET_EXERCISE_RESULT = "/v1/user_exercise_result";

    /**
     * 课程目录
     */
    public static final String GET_COURSE_CATALOG = "/v1/courses/{course_id}/catalogs";

    /**
     * 课程知识点
     */
    public static final String GET_COURSE_KNOWLEDGE = "/v1/courses/{course_id}/knowledges";

    /**
     * 创建练习
     */
    public static final String CREATE_EXAM_SESSION = "/v1/user_exam_sessions";
}
