/*
 * Maps integer sort codes to enum constants, each holding the comparator that orders items either
 * by time or by hotness.
 */
package com.nd.module_cloudalbum.ui.constants;

import com.nd.module_cloudalbum.sdk.util.comparators.HotComparator;
import com.nd.module_cloudalbum.sdk.util.comparators.TimeComparator;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Comparator;

public enum SortType {
    ByTime(1, new TimeComparator()),
    ByHot(2, new HotComparator());

    private final int mValue;
    private final Comparator mComparator;

    SortType(int value, Comparator comparator) {
        mValue = value;
        mComparator = comparator;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Code 1 yields ByTime and code 2 yields ByHot. Any other value, such as 0 or -1, also falls
     * back to ByHot.
     */
    public static SortType fromInt(int value) {
        switch (value) {
            case 1:
                return ByTime;

            case 2:
                return ByHot;
        }

        return ByHot;
    }

    public Comparator getComparator() {
        return mComparator;
    }
}
