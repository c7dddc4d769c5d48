package com.nd.sdp.im.common.utils;

import java.io.File;
import java.util.Collection;
import java.util.Map;

/**
 * Checks of arguments: each check throws IllegalArgumentException with the given message when the
 * argument fails it, and returns the argument otherwise.
 */
public final class ParamUtils {

    private ParamUtils() {
    }

    public static <T> T checkNotNull(T obj, String message) {
        if (obj == null) {
            throw new IllegalArgumentException(message);
        }
        return obj;
    }

    public static <T> T checkInstanceOf(Object obj, Class<T> type, String message) {
        if (!type.isInstance(obj)) {
            throw new IllegalArgumentException(message);
        }
        return type.cast(obj);
    }

    public static <T extends Collection<?>> T checkNotEmpty(T collection, String message) {
        if (collection == null || collection.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
        return collection;
    }

    public static int checkNotLessThan(int value, int min, String message) {
        if (value < min) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    public static long checkNotLessThan(long value, long min, String message) {
        if (value < min) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    public static String checkStringNotEmpty(String str, String message) {
        if (str == null || str.length() == 0) {
            throw new IllegalArgumentException(message);
        }
        return str;
    }

    public static File checkFileExist(File file, String message) {
        if (file == null || !file.exists()) {
            throw new IllegalArgumentException(message);
        }
        return file;
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
