/*
 * Turns a Chinese string into full pinyin with no separator between syllables.
 */
package com.erp.common.util;

import com.github.stuxuhai.jpinyin.PinyinHelper;

public class CNutil {

    public CNutil() {
    }

    public static String cn2FirstSpell(String chinese) {
        return PinyinHelper.convertToPinyinString(chinese, "");
    }
}
