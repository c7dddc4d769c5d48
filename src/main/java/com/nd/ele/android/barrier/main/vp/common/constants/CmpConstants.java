/*
 * String constants for moving between barrier pages: PageName holds page names and Param holds
 * parameter keys. CmpHelper writes the same values as literals in its result address, with
 * barrier_result as the page path and barrier_id and session_id as query keys. Renaming a value
 * here without changing those literals makes the two disagree.
 */
package com.nd.ele.android.barrier.main.vp.common.constants;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 组件跳转常量
 */
public class CmpConstants {

    public CmpConstants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 页面名称常量
     */
    public static class PageName {
        /**
         * 样例测试页面(即 [ 练兵中心 ] 页面)
         */
        public static final String SAMPLE_TEST = "sample_test";

        /**
         * 闯关结果页面
         */
        public static final String BARRIER_RESULT = "barrier_result";

        /**
         * 闯关地图页面
         */
        public static final String BARRIER_MAP = "barrier_map";

        public PageName() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 页面参数
     */
    public static class Param {
        /**
         * 关卡 ID
         */
        public static final String BARRIER_ID = "barrier_id";

        /**
         * 地图 ID
         */
        public static final String BARRIER_MAP_ID = "barrier_map_id";

        /**
         * 会话 ID,上次参与答题的会话 ID(由闯关 API 获取到),
         * 于启动闯关地图页面时传递给闯关地图
         */
        public static final String SESSION_ID = "session_id";

        /**
         * 用户最新答题时间
         */
        public static final String USER_LATEST_ANSWER_TIME = "user_latest_answer_time";

        public Param() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Declares no constants, only a constructor.
     */
    public static class Value {

        public Value() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

}
