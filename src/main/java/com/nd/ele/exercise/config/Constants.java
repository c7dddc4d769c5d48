/*
 * Shared string constants: an event name, cmp URI templates that open pages of the exercise-course
 * and exam-player components, and key names, several matching those templates' query parameters.
 */
package com.nd.ele.exercise.config;

public class Constants {

    public static final String EVENT_CLICK_EXERCISE_ITEM = "EVENT_CLICK_EXERCISE_ITEM";


    //cmp
    public static final String CMP_EXERCISE = "cmp://com.nd.sdp.component.e-exercise-course/index?course_id=%s&course_title=%s";
    /**
     * Each %s is positional, so String.format arguments must follow the query order; this one
     * takes five: session id, latest time, course id, tag type and tag value.
     */
    public static final String CMP_EXERCISE_RESULT = "cmp://com.nd.sdp.component.e-exercise-course/result?session_id=%s&latest_time=%s&course_id=%s&tag_type=%s&tag_value=%s";
    /**
     * Same as the result template without tag type and tag value, so it takes three arguments.
     */
    public static final String CMP_EXERCISE_SMART_RESULT = "cmp://com.nd.sdp.component.e-exercise-course/smart_result?session_id=%s&latest_time=%s&course_id=%s";
    /**
     * This and the next three target the exam-player component; refer needs only a session id.
     */
    public static final String CMP_EXERCISE_REFER = "cmp://com.nd.sdp.component.elearning-exam-player/exercise_course_refer?session_id=%s";
    /**
     * Brush and analyse both take session id, course id, tag type and tag value, in that order.
     */
    public static final String CMP_EXERCISE_BRUSH = "cmp://com.nd.sdp.component.elearning-exam-player/exercise_course_brush?session_id=%s&course_id=%s&tag_type=%s&tag_value=%s";
    public static final String CMP_WATCH_ANALYSE = "cmp://com.nd.sdp.component.elearning-exam-player/exercise_course_analyse?session_id=%s&course_id=%s&tag_type=%s&tag_value=%s";
    /**
     * Takes two arguments: session id, then course id.
     */
    public static final String CMP_EXERCISE_RESPONSE = "cmp://com.nd.sdp.component.elearning-exam-player/exercise_course_response?session_id=%s&course_id=%s";

    /**
     * Key names; session_id, tag_type, tag_value, course_id and latest_time equal query parameter
     * names in the templates.
     */
    public static final String TITLE = "title";
    public static final String SESSION_ID = "session_id";
    public static final String TAG_TYPE = "tag_type";
    public static final String TAG_VALUE = "tag_value";
    public static final String TAG = "tag";
    public static final String RESULT = "result";

    public static final String START_EXERCISE_PARAM = "start_exercise_param";
    public static final String COURSE_TITLE = "course_title";
    public static final String COURSE_ID = "course_id";
    public static final String LATEST_TIME = "latest_time";
    public static final String INDEX = "index";

    public static final String TYPE = "type";
    public static final String ID = "id";
    public static final String COUNT = "count";
    public static final String LAST_SESSION_ID = "last_session_id";
    public static final String TOTAL_QUESTION_COUNT = "total_question_count";
    public static final String WRONG_QUESTION_COUNT = "wrong_question_count";
    public static final String ELE_EXERCISE = "ele_exercise";
    public static final String MAIN = "main";
    public static final String SMART_RESULT = "smart_result";
    public static final String REQUEST_RESULT_PARAM = "request_result_param";
    public static final String REQUEST_REPORT_PARAM = "request_report_param";

}
