/*
 * Builds a key string from a type and a quality, for example a and b give type=a,quality=b.
 */
package com.nd.hy.android.lesson.utils;

public class StringKeyUtil {
    public static String getUrlsEntityKey(String type, String quality) {
        return "type=" + type + ",quality=" + quality;
    }
}
