package com.nd.sdp.android.common.search_widget.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The search widget's list and text helpers: the first results of a list, a keyword shortened
 * with an ellipsis.
 */
public final class SearchRequestHelper {
    private SearchRequestHelper() {
    }

    /** The first count items of list (all of them when it has fewer), as a new list. */
    public static <T> List<T> take(List<T> list, int count) {
        List<T> taken = new ArrayList<>();
        if (list != null) {
            taken.addAll(list.subList(0, Math.max(0, Math.min(count, list.size()))));
        }
        return taken;
    }

    /** text cut to its first max characters with symbol after them when it is longer. */
    public static String ellipsize(String text, String symbol, int max) {
        if (text == null || text.length() <= max) {
            return text;
        }
        return text.substring(0, max) + (symbol == null ? "" : symbol);
    }
}
