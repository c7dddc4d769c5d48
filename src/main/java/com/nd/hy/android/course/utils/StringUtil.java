package com.nd.hy.android.course.utils;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * Text checks of the course component, and its strings.
 */
public class StringUtil {

    /** True for null and for text of no characters. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The app's string of the id, formatted with the arguments. */
    public static String getAppContextString(int resId, Object... args) {
        return AppContextUtil.getContext().getString(resId, args);
    }
}
