package com.nd.ele.android.exp.period.common.constants;

public class CmpConstants {
    /**
     * Parameter key names; UNIT_ID and TYPE become query keys of the enroll page URL built in
     * GoPageHelper.
     */
    public static class Param {
        public static final String UNIT_ID = "unit_id";
        public static final String TYPE = "type";
        public static final String FRAME_LAYOUT_ID = "FRAME_LAYOUT_ID";
        public static final String FRAGMENT_MANAGER = "FRAGMENT_MANAGER";
        public static final String OBJECT_ID = "object_id";
        public static final String CTF_BTN = "CTF_BTN";
        public static final String IS_EXIST = "IS_EXIST";
    }

    public static class Value {

    }

    public static class PageName {
        public static final String ENROLL = "enroll";
    }

    /**
     * ERROLL is concatenated directly with PageName.ENROLL to form the enroll page address, so it
     * keeps its trailing slash.
     */
    public static class PageHost {
        public static final String ERROLL = "cmp://com.nd.sdp.component.elearn-enroll/";
        public static final String EXAM_SCORE_RESULT = "cmp://com.nd.sdp.component.elearning-exam-player/exam_score_result";
        public static final String ONLINE_EXAM_SCORE_RESULT = "cmp://com.nd.sdp.component.elearning-exam-player/online_exam_score_result";
    }
}
