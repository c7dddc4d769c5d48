package com.nd.android.flower.sendutil;

/**
 * The first and the last of the visible positions that each span of a staggered list reports.
 */
public final class PositionUtil {
    private PositionUtil() {
    }

    public static int getFirstPosition(int[] positions) {
        int first = positions[0];
        for (int position : positions) {
            first = Math.min(first, position);
        }
        return first;
    }

    public static int getLastPosition(int[] positions) {
        int last = positions[0];
        for (int position : positions) {
            last = Math.max(last, position);
        }
        return last;
    }
}
