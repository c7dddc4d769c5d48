/*
 * Enum singleton holding a static set of one-code-point strings built from inclusive code-point
 * ranges. isEmoji tests whether a string exactly equals one entry.
 */
package com.torsavio.chatroom.impl.im.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashSet;
import java.util.Set;

public enum SmartLiveChatUtils {
    INSTANCE;

    private static Set<String> mFilterSet = new HashSet<String>();

    static {
        mFilterSet = new HashSet<String>();
        // Some ranges overlap; the HashSet keeps a single copy of each code point.
        addUnicodeRangeToSet(mFilterSet, 0x1F601, 0x1F64F);
        addUnicodeRangeToSet(mFilterSet, 0x02702, 0x027B0);
        addUnicodeRangeToSet(mFilterSet, 0x1F680, 0x1F6C0);
        addUnicodeRangeToSet(mFilterSet, 0x024C2, 0x024C2);
        addUnicodeRangeToSet(mFilterSet, 0x1F100, 0x1F251);
        addUnicodeRangeToSet(mFilterSet, 0x1F600, 0x1F636);
        addUnicodeRangeToSet(mFilterSet, 0x1F681, 0x1F6C5);
        addUnicodeRangeToSet(mFilterSet, 0x1F30D, 0x1F567);
    }

    SmartLiveChatUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static void addUnicodeRangeToSet(Set<String> set, int start, int end) {
        // A null set or an inverted range adds nothing.
        if (set == null || start > end)
            return;
        for (int i = start; i <= end; i++) {
            // Code points above 0xFFFF become two-char surrogate-pair strings.
            mFilterSet.add(new String(Character.toChars(i)));
        }
    }

    /**
     * Exact match only; longer strings or multiple code points return false.
     */
    public boolean isEmoji(String string) {
        return mFilterSet.contains(string);
    }
}
