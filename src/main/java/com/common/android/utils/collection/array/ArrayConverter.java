package com.common.android.utils.collection.array;

import java.util.ArrayList;
import java.util.List;

/**
 * Array to collection conversions of the common Android utilities.
 */
public final class ArrayConverter {

    private ArrayConverter() {
    }

    public static List<Long> toLongList(long[] values) {
        List<Long> list = new ArrayList<>();
        if (values != null) {
            for (long value : values) {
                list.add(value);
            }
        }
        return list;
    }
}
