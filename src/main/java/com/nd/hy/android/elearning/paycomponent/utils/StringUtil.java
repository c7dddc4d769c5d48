package com.nd.hy.android.elearning.paycomponent.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
