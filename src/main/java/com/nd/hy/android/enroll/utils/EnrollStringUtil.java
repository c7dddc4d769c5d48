package com.nd.hy.android.enroll.utils;

/**
 * 字符串工具
 */
public class EnrollStringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
