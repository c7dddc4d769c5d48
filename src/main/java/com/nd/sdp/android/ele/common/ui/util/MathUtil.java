/*
 * Orders lists of numeric strings by their float values and compares two such strings, treating
 * text that fails to parse as equal. sortPrice checks that every entry is non-blank before passing
 * the list to sortFloat, which sorts the caller's list in place.
 */
package com.nd.sdp.android.ele.common.ui.util;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MathUtil {
    /**
     * Sorts only when every entry has at least one non-space character; one null or blank entry
     * leaves the whole list in its original order.
     */
    public static void sortPrice(List<String> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            if (str == null || str.replace(" ", "").length() == 0) {
                return;
            }
        }
        sortFloat(list);
    }

    /**
     * 根据元素的浮点值进行排序
     * @param list list
     */
    public static void sortFloat(List<String> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Spaces are stripped before parsing, so " 1 2.5" reads as 12.5; a pair that fails to
        // parse compares as 0, meaning equal.
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                int type;
                try {
                    if (lhs != null) {
                        lhs = lhs.replace(" ", "");
                        rhs = rhs.replace(" ", "");
                    }
                    Float lhsF = new Float(lhs);
                    Float rhsF = new Float(rhs);

                    type = lhsF.compareTo(rhsF);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    type = 0;
                }

                return type;
            }
        });
    }

    /**
     * Returns the sign of Float.compareTo, so "2.5" against "10" is negative. Empty, null or
     * unparsable input gives 0, and interior spaces are not removed here, so "1 000" gives 0.
     */
    public static int compareTo(String lhs, String rhs) {
        Float lhsF;
        Float rhsF;
        int type = 0;
        if (!TextUtils.isEmpty(lhs) && !TextUtils.isEmpty(rhs)) {
            try {
                lhsF = new Float(lhs);
                rhsF = new Float(rhs);
                type = lhsF.compareTo(rhsF);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return type;
    }
}
