package com.nd.module_cloudalbum.sdk.util.comparators;

import java.util.Comparator;

/**
 * Orders section names: full-width characters read as their half-width forms, case ignored.
 */
public class GeneralListComparator implements Comparator<String> {

    /**
     * Full-width forms (U+FF01 to U+FF5E, and the ideographic space) as their half-width ones.
     */
    public static String toDbc(String input) {
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }

    @Override
    public int compare(String lhs, String rhs) {
        return toDbc(lhs).compareToIgnoreCase(toDbc(rhs));
    }
}
