/*
 * Converts Chinese text to toneless pinyin through the jpinyin library and returns null instead of
 * throwing when conversion fails.
 */
package com.nd.cloud.base.util;

import android.content.Context;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.nd.sdp.imapp.fix.Hack;

public class PinyinHelper {

    public static final String TAG = com.nd.cloud.base.util.PinyinHelper.class.getSimpleName();

    public PinyinHelper() {
        if (Boolean.FALSE) {
            Hack.class.toString();
        }
    }

    /**
     * A character with several readings yields only the first entry of jpinyin's array. The result
     * is null when the array is empty or conversion throws.
     */
    public static String toPinyin(Context context, char text) {
        try {
            String[] pinyinArray = com.github.stuxuhai.jpinyin.PinyinHelper.convertToPinyinArray(text, PinyinFormat.WITHOUT_TONE);
            if (null != pinyinArray && pinyinArray.length > 0) {
                return pinyinArray[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Syllables are joined with a single space, so "中国" gives "zhong guo". Any exception gives
     * null.
     */
    public static String toPinyin(Context context, String text) {
        String pinyin = null;
        try {
            pinyin = com.github.stuxuhai.jpinyin.PinyinHelper.convertToPinyinString(text, " ", PinyinFormat.WITHOUT_TONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pinyin;
    }
}
