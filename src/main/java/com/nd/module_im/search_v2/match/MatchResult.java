package com.nd.module_im.search_v2.match;

import android.text.TextUtils;

/**
 * How well a value matches a search text: the whole value, its start, somewhere inside, or not at
 * all. A higher priority is a better match; results sort by the sort order, best first.
 */
public enum MatchResult {
    COMPLETELY(3),
    START(2),
    CONTAIN(1),
    NO_MATCH(0);

    private final int priority;

    MatchResult(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public int getSortOrder() {
        return COMPLETELY.priority - priority;
    }

    public static MatchResult match(String query, String value) {
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(value)) {
            return NO_MATCH;
        }
        if (value.equals(query)) {
            return COMPLETELY;
        }
        if (value.startsWith(query)) {
            return START;
        }
        return value.contains(query) ? CONTAIN : NO_MATCH;
    }
}
