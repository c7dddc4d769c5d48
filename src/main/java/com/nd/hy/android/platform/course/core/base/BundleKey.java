/*
 * Declares three shared string key constants; the constructor's only statement is a branch guarded
 * by Boolean.FALSE, which never runs.
 */
package com.nd.hy.android.platform.course.core.base;

import com.nd.sdp.imapp.fix.Hack;

public class BundleKey {
    public static final String BKEY_EXERCISE_PROVIDER = "exercise_provider";
    public static final String BKEY_EXERCISE_CLASS = "exerciseClass";
    public static final String TAB_TITLE = "tabTitle";

    public BundleKey() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
