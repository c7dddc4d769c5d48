/*
 * Groups the component's string constants into nested static classes: page identifiers, the page
 * host URI and page parameter keys. Callers reach them by qualified names such as
 * CmpConstant.PAGE_PARAM.USER_ID. None of the constructors keep any state.
 */
package com.nd.hy.android.course.constant;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 组件业务自定义常量
 */
public class CmpConstant {

    public CmpConstant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 页面标识
     */
    public static class PAGE_NAME {

        /**
         * Page identifiers; code that compares or sends them uses the literal values shown here.
         */
        public static final String VOUCHER = "voucher";

        public static final String SCANNING = "scanning";

        public PAGE_NAME() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }


    /**
     * eLearningEnroll 组件接口域名配置
     */
    public static class PAGE_HOST {

        // eLearningEnroll 组件页面域名
        public static final String ENROLL_HOST = "cmp://com.nd.sdp.component.elearn-enroll/";

        public PAGE_HOST() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }

    /**
     * eLearningEnroll 组件页面参数
     */
    public static class PAGE_PARAM {

        /**
         * Key names for the page parameters that carry the user and unit ids.
         */
        public static final String USER_ID = "user_id";
        public static final String UNIT_ID = "unit_id";

        public PAGE_PARAM() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }
}
