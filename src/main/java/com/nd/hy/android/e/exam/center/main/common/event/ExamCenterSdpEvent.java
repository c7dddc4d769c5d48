/*
 * Defines the names and payload keys of SDP events, with keys in Key and event names in Name.
 */
package com.nd.hy.android.e.exam.center.main.common.event;

/**
 * Function:Sdp 事件
 */

public class ExamCenterSdpEvent {

    public static class Key {
        public final static String EXERCISE_ID = "EXERCISE_ID";

        public static final String CUSTOM_DATA = "CUSTOM_DATA";
    }

    public static class Name {
        /**
         * Like the exam events below, this name has no dotted prefix.
         */
        public static final String ON_ELENROLL_STATE_CHANGE = "ELENROLL_STATE_CHANGE";

        //测评 练习
        public static final String ON_EXERCISE_START = "ele.measure.ON_EXERCISE_START";
        public static final String ON_EXERCISE_SUBMIT = "ele.measure.ON_EXERCISE_SUBMIT";

        /**
         * These share their suffix with the ele.ec names in ExamCenterHermesEvent but use the
         * ele.measure prefix, so the strings differ.
         */
        public static final String ON_EXERCISE_SYNC_SUCCESS = "ele.measure.ON_EXERCISE_SYNC_SUCCESS";
        public static final String ON_EXERCISE_SYNC_ERROR = "ele.measure.ON_EXERCISE_SYNC_ERROR";

        //exam 考试
        /**
         * 考试列表滚动到顶部
         */
        public static final String EVENT_EXAM_SCROLL_TO_TOP = "EVENT_EXAM_SCROLL_TO_TOP";
        /**
         * 考试列表适用学习认证标志
         */
        public static final String EVENT_EXAM_CTF_APPLICABLE = "EVENT_EXAM_CTF_APPLICABLE";

        //test 测试模块
        public static final String TEST_ON_EXERCISE_START = "ele.ec.TEST_ON_EXERCISE_START";
        /**
         * The test-module events use the ele.ec prefix, unlike the measure exercise events above
         * with the same suffix.
         */
        public static final String TEST_ON_EXERCISE_SUBMIT = "ele.ec.TEST_ON_EXERCISE_SUBMIT";

    }
}
