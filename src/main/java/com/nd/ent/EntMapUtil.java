package com.nd.ent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Map helpers of the program's parts.
 */
public final class EntMapUtil {
    private EntMapUtil() {
    }

    /** A copy of the map that can't be changed (an empty one for null), so later changes to either don't show in the other. */
    public static <K, V> Map<K, V> getUnmodifiableCopyMap(Map<K, V> map) {
        if (map == null) {
            return Collections.emptyMap();
        }
        return Collections.unmodifiableMap(new HashMap<>(map));
    }
}
