package com.nd.ele.exercise.utils;

import java.util.ArrayList;
import java.util.List;

public class CheckUtil {

    /** A copy of the list, empty for null, so an adapter keeps its own items. */
    public static <T> List<T> checkAndCopyList(List<T> list) {
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }
}
