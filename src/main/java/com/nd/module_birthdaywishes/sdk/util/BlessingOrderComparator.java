/*
 * Orders BirthdayWishesEffectBlessing objects by ascending getOrder value. compare casts both
 * arguments, so elements of any other type throw ClassCastException.
 */
package com.nd.module_birthdaywishes.sdk.util;

import com.nd.module_birthdaywishes.model.BirthdayWishesEffectBlessing;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Comparator;

/**
 * 排序算法
 */
public class BlessingOrderComparator implements Comparator {

    public BlessingOrderComparator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 方法描述：按order比较
     */
    public int compareByOrder(BirthdayWishesEffectBlessing m1, BirthdayWishesEffectBlessing m2) {
        // A null on either side compares as equal (0) instead of throwing.
        if (m1 == null || m2 == null) {
            return 0;
        }
        if (m1.getOrder() == m2.getOrder()) {
            return 0;
        }
        // Explicit comparison returns only -1, 0 or 1, e.g. orders 2 and 5 give -1, so the lower
        // order sorts first.
        return m1.getOrder() > m2.getOrder() ? 1 : -1;
    }

    @Override
    public int compare(Object oLeft, Object oRight) {
        return compareByOrder((BirthdayWishesEffectBlessing) oLeft, (BirthdayWishesEffectBlessing) oRight);
    }

}
