package com.nd.ele.android.exp.main.common.constants;

public class CmpConstants {

    /**
     * Evaluation-mode codes are consecutive ints from 0 to 3, one per mode, so a mode is compared
     * or switched on by its int value.
     */
    public static class Value {
        //记忆评估
        public static final int EVA_MODEL_MEMORY = 0;
        //系列评估
        public static final int EVA_MODEL_SERIES = 1;
        //快速评估
        public static final int EVA_MODEL_QUICK = 2;
        //测评评估
        public static final int EVA_MODEL_EXAM = 3;
    }

    /**
     * Each value is the literal key string written into or read from page parameters, so the
     * sending and receiving side must use the same string; changing a value here changes the key
     * for both.
     */
    public static class Param {
        //页面通信参数
        public static final String SESSION_ID = "session_id";
        public static final String RESULT_CMP = "result_cmp";
        public static final String QUESTIONNAIRE_ID = "questionnaire_id";
        public static final String QUESTIONNAIRE_NAME = "questionnaire_name";
        public static final String NAME = "name";
        public static final String BARRIER_ID = "barrier_id";
        public static final String EXAM_ID = "exam_id";
        public static final String PK_RECORD_ID = "pk_record_id";
        public static final String PK_ID = "pk_id";
        public static final String ONLINE_EXAM_ID = "online_exam_id";
        public static final String OFFLINE_EXAM_ID = "offline_exam_id";
        public static final String PERIODIC_EXAM_ID = "periodic_exam_id";
        public static final String DELAY_TIME = "delay_time";
        public static final String RIVAL_ID = "rival_id";
        public static final String IS_FIRST_ANSWER = "is_first_answer";
        public static final String ABILITY_EXAM_ID = "ability_exam_id";
        public static final String SHOW_RESTART_BUTTON = "show_restart_button";
        //标记契约
        public static final String TAG_TYPE = "tag_type";
        public static final String TAG_VALUE = "tag_value";
        //错题集参数
        public static final String WQ_LIST_TITLE = "exam_name";
        /**
         * WQ_SET_TYPE and TYPE hold the same string, type, so either name reads and writes the
         * same parameter, and one set of parameters cannot carry both as separate values.
         */
        public static final String WQ_SET_TYPE = "type";
        public static final String TYPE = "type";
        public static final String COURSE_ID = "course_id";
        public static final String USER_LATEST_ANSWER_TIME = "user_latest_answer_time";
    }

    public static class PageName {
//        测试
        public static final String SAMPLE_MAIN_TEST = "sample_main_test";
        public static final String SAMPLE_PK_LIST = "pk_list";
        public static final String SAMPLE_PERIOD_TEST = "sample_period_test";
        public static final String SAMPLE_PERIODIC_EXAM_LIST = "periodic_exam_list";

        //练习
        public static final String EXERCISE_PLAY = "exercise_play";

        //考试准备页
        public static final String EXAM_PREPARE = "exam_prepare";
        public static final String EXAM_RESULT = "exam_result";
        public static final String EXAM_SCORE_RESULT = "exam_score_result";
        public static final String ONLINE_EXAM_SCORE_RESULT = "online_exam_score_result";
        public static final String OFFLINE_EXAM = "offline_exam";
        public static final String ONLINE_EXAM = "online_exam";

        //PK
        public static final String PK_PREPARE = "pk_prepare";
        public static final String PK_RESULT = "pk_result";
        public static final String PK_ANSWER = "pk_answer";
        public static final String PK_CHALLENGE = "pk_challenge";
        public static final String PK_MATCH = "pk_match";

        //能力考试
        public static final String ABILITY_PREPARE = "ability_prepare";
        public static final String ABILITY_RESULT = "ability_result";
        //能力考试考试记录
        public static final String ABILITY_RECORD = "ability_record";

        //闯关
        public static final String BARRIER_ANSWER = "barrier_answer";
        public static final String BARRIER_ANALYSE = "barrier_analyse";

        //问卷调查
        public static final String QUESTIIONNAIRE = "questionnaire_prepare";
        public static final String QUESTIONNAIRE_RESULT = "questionnaire_result";
        public static final String QUESTIONNAIRE_TEST = "questionnaire_test";

        //系列评估准备页
        public static final String EVALUATION = "evaluation";

        //系列评估解析页
        public static final String EVALUATION_ANALYSE = "evaluation_analyse";

        //错题集小页面
        public static final String WQ_SET = "wq_set";
        /**
         * The value is wq_online_exam_list, which does not follow the constant's name; the value
         * is what addresses the page.
         */
        public static final String WQ_lIST_ONLINE_EXAM = "wq_online_exam_list";

        //课程
        public static final String EXERCISE_COURSE_REFER = "exercise_course_refer";
        public static final String EXERCISE_COURSE_RESPONSE = "exercise_course_response";
        public static final String EXERCISE_COURSE_BRUSH = "exercise_course_brush";
        public static final String EXERCISE_COURSE_ANALYSE = "exercise_course_analyse";

    }

}
