/*
 * Orders group names by their first character after converting full-width forms to half-width,
 * comparing case-insensitively and falling back to a full string comparison on a tie. When the
 * result is nonzero, names whose first characters fall in different categories are reordered so
 * that other characters come first, then digits, then letters.
 */
package com.nd.module_im.group.util;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 根据首字母以 A-Z 排序
 */
public class GroupNameComparator implements Serializable, Comparator {

    public GroupNameComparator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int compare(Object object1, Object object2) {
        // Only String arguments work; anything else throws ClassCastException.
        return compareNames((String) object1, (String) object2);
    }

    public int compareNames(String name1, String name2) {
        // An empty or null name compares as a leading space, which falls in the "other" category
        // and so sorts before digits and letters.
        final char ch1 = TextUtils.isEmpty(name1) ? ' ' : toHalfWidth(name1).charAt(0);
        final char ch2 = TextUtils.isEmpty(name2) ? ' ' : toHalfWidth(name2).charAt(0);
        int result = Character.toUpperCase(ch1) - Character.toUpperCase(ch2);
        // On a tie this falls back to a full case-sensitive comparison, with a null name taken
        // as empty.
        result = (result != 0) ? result
                : (name1 == null ? "" : name1).compareTo(name2 == null ? "" : name2);
        // The category difference overrides the character order; for example "~x" against "a"
        // gives 126 - 65 = 61, but the categories give -1 - 1 = -2, so "~x" sorts first.
        if (result != 0) {
            final int category1 = charCategory(ch1);
            final int category2 = charCategory(ch2);
            final int category = category1 - category2;
            if (category != 0) {
                result = category;
            }
        }

        return result;
    }

    public static String toHalfWidth(String src) {
        char[] chars = src.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == 0x3000) {
                chars[i] = (char) 0x0020;
            } else if (chars[i] > 0xFF00 && chars[i] < 0xFF5F) {
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }

        return new String(chars);
    }

    /**
     * Returns 0 for Number, 1 for Letter, -1 for other character.
     */
    public static int charCategory(char ch) {
        return Character.isDigit(ch) ? 0 : Character.isLetter(ch) ? 1 : -1;
    }

    @Override
    public int hashCode() {
        return GroupNameComparator.class.getName().hashCode() + 17;
    }

    @Override
    public boolean equals(Object object) {
        // Every instance equals every other, matching the constant hashCode above.
        return (object != null && object instanceof GroupNameComparator) || super.equals(object);
    }

}
