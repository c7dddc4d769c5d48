package com.nd.module_im.common.utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts a list in place by a "comes before" test; items that neither comes before the other keep
 * their order.
 */
public final class SortUtil {

    /** Whether left comes before right. */
    public interface ICompare {
        boolean compare(Object left, Object right);
    }

    private SortUtil() {
    }

    public static <T> void sort(List<T> list, final ICompare compare) {
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T left, T right) {
                if (compare.compare(left, right)) {
                    return -1;
                }
                return compare.compare(right, left) ? 1 : 0;
            }
        });
    }
}
