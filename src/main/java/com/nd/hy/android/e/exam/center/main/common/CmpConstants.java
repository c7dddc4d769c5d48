package com.nd.hy.android.e.exam.center.main.common;

public class CmpConstants {

    /**
     * Event names for the certification flag on exam lists; each value equals its constant's name.
     */
    public static class Event {
        /**
         * 为考试列表填充学习认证标志
         */
        public final static String EVENT_FILL_EXAM_WITH_CTF = "EVENT_FILL_EXAM_WITH_CTF";
        /**
         * 查询考试列表中是否存在学习认证标志
         */
        public final static String EVENT_QUERY_DOES_CTF_EXIST = "EVENT_QUERY_DOES_CTF_EXIST";
    }

    /**
     * Keys for parameters passed between pages and components. Key styles are mixed (snake_case,
     * camelCase, upper case), so each must be copied exactly as written, for example trainId and
     * courseId rather than train_id.
     */
    public static class Param {
        public static final String EXAM_ID = "exam_id";
        public static final String TRAIN_ID = "trainId";
        public static final String BARRIER_PROJECT_ID = "barrier_project_id";
        public static final String BARRIER_PROJECT_NAME = "barrier_project_name";
        public static final String COURSE_ID = "courseId";

        /**
         * The value for the history origin is Value.RESULT_ORIGIN_HISTORY.
         */
        public static final String RESULT_ORIGIN = "result_origin";

        public static final String EXERCISE_ID = "exercise_id";

        /**
         * Its flag value is defined as Value.SYNC_PROGRESS.
         */
        public static final String SYNC_PROGRESS = "sync_progress";

        //考试入口是否显示学习认证标签
        public static final String CTF_BTN = "CTF_BTN";
        public static final String IS_EXIST = "IS_EXIST";


        public static final String FRAGMENT_MANAGER = "FRAGMENT_MANAGER";
        public static final String FRAME_LAYOUT_ID = "FRAME_LAYOUT_ID";


        public static final String UNIT_ID = "unit_id";

        //来源类型
        public static final String SOURCE_COMPONENT = "source_component";
        public static final String SOURCE_LABEL = "source_label";
        public static final String SOURCE_VALUE = "source_value";

        public static final String CUSTOM_DATA = "custom_data";

        //题文笔记模块参数
        public static final String NOTE_BIZ_CMP = "note_biz_cmp";
        public static final String NOTE_BIZ_PARAM = "note_biz_param";
        public static final String NOTE_BIZ_OTHER_DATA = "note_biz_other_data";


        //题目解析页面
        public static final String EXAM_ANALYSE_PAGE = "exam_analyse_page";

        public static final String EXAM_PAGE = "exam_page";

        //exam-center类型标示
        public static final String TYPE = "type";

        public static final String OBJECT_ID = "object_id";

        public final static String SESSION_ID = "session_id";

        public static final String PAPER_LOCATION = "paper_location";

        /**
         * 排行榜类型
         */
        public static final String RANKING_TYPE = "ranking_type";

        /**
         * MCR 结果页面：自定义传参
         */
        public static final String RESULT_PAGE_CMP = "result_page_cmp";

        //测评模块：
        public static final String MEASURE_MODEL_TYPE = "measure_model_type";
        public static final String MEASURE_RESPONSE_TYPE = "measure_response_type";


    }

    /**
     * Fixed parameter values; both are the string "1", so they can be told apart only by the key
     * they are paired with.
     */
    public static class Value {
        //标示练习的出处(成绩单：1)
        public static final String RESULT_ORIGIN_HISTORY = "1";

        public static final String SYNC_PROGRESS = "1";
    }

    /**
     * Page names; most are lowercase snake_case, but EXAM_CENTER_LIST uses a hyphen and
     * COMPETITION_LIST maps to brainquiz, so a value cannot be derived from its constant name.
     */
    public static class PageName {
        public static final String E_TRAIN_CERT = "etraincert";//etrain培训认证
        public static final String COMPETITION_PREPARE = "competition_prepare"; //竞赛考试预热页面
        public final static String COMPETITION_LIST = "brainquiz";//脑力竞赛列表页
        public final static String ENROLL = "enroll";//报名
        public final static String MY_EXAM_LIST = "myexam";//我的考试列表
        public final static String BARRIER_ITEMS = "barrier_items";//关卡项目
        public final static String EXERCISE_PREPARATION = "exercise_preparation";//练习预热页面
        public final static String EXAM_PREPARATION = "exam_preparation";//考试预热页面
        public static final String EXAM_ANALYSE = "exam_analyse";//题目解析页
        public static final String EXAM_CENTER_LIST = "exam-list";//exam-center list

        public static final String MEASURE_RESULT = "measure_result";//测评结果页
        public static final String TEST = "test";//exam-center测试模块
        public static final String EXAM_RESULT = "exam_result";//考试结果页
        public static final String EXAM_RESPONSE = "exam_response";//考试作答情况
        public static final String EXAM_RANKING = "exam_ranking";//排行榜
        public static final String EXAM_HISTORY = "exam_history";//学习历程

        public static final String E_COURSE = "ecourse";//课程相关
        


    }

    public static class PageHost {
        public static final String ERROLL = "cmp://com.nd.sdp.component.elearn-enroll/";
        public static final String EXAM = "cmp://com.nd.hy.e-exam/";
        public static final String TRAIN_CERT = "cmp://com.nd.elearning.train/";
        public static final String PBL = "cmp://com.nd.pbl.pblrankinglist/";
        public static final String BARRIER_PHONE = "cmp://com.nd.sdp.component.barrier/";
        /**
         * The component part matches ServiceKeys.COMPONENT_ID.
         */
        public static final String EXAM_CENTER = "cmp://com.nd.elearning.exam-center/";
        public static final String COURSE = "cmp://com.nd.sdp.component.elearning-course/";
    }
}
