/*
 * Holds the string keys used to pass values between screens in a Bundle, plus one fixed custom
 * type value.
 */
package com.nd.hy.android.lesson.core.base;

import com.nd.sdp.imapp.fix.Hack;

public class BundleKey {
    // bundle 的key
    public static final String BKEY_EXERCISE_PROVIDER = "exercise_provider";

    public static final String BKEY_EXERCISE_CLASS = "exerciseClass";

    /**
     * Unlike the other members, this is a value to pass, not a key.
     */
    public static final String CUSTOM_TYPE = "businesscourse_2";

    public static final String VIDEORESOURCE_BREAK_EXAM_RESULT = "break_exam_result";

    public static final String COURSEINFO_BUSINESS_TYPE = "courseinfo_business_type";

    public static final String TAB_TITLE = "tabTitle";

    // 直播资源的状态
    public static final String COURSERESOURCE_LIVE_STATUS = "live_status";

    public BundleKey() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
