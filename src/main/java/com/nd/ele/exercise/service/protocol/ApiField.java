/*
 * Parameter names shared by both Retrofit interfaces; COURSE_ID must match the {course_id}
 * placeholder in ApiUrl paths.
 */
package com.nd.ele.exercise.service.protocol;

/**
 * 字段list
 */
public class ApiField {

    public static final String COURSE_ID = "course_id";

    public static final String SESSION_ID = "session_id";

    public static final String TAG_TYPE = "tag_type";

    public static final String TAG_VALUE = "tag_value";

    public static final String USER_LATEST_ANSWER_TIME = "user_latest_answer_time";

    public static final String USER_ID = "user_id";

}
