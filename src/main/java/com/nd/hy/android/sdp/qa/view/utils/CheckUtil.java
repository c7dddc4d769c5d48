package com.nd.hy.android.sdp.qa.view.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A copy of a list, empty for null, so an adapter keeps its own items.
 */
public class CheckUtil {

    public static <T> List<T> checkAndCopyList(List<T> list) {
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }
}
