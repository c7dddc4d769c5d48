/*
 * Builds the text of a string resource in which its formatted integer argument is drawn at a
 * relative size, such as a count inside a sentence.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;

import java.util.Locale;

public class SpannableStringUtil {

    private SpannableStringUtil() {
    }

    /**
     * 根据一个字符串生成一个指定数字大小的字符串
     *
     * @param context       上下文
     * @param strId         要设置大小的数据的占位符的资源ID
     * @param sizeChange    大小
     * @param relativeSize  倍率
     * @return SpannableStringBuilder 带有指定大小的数字字体的字符串（目前永远返回非空）
     */
    public static SpannableStringBuilder getStringWithScale(Context context, int strId, int sizeChange, float relativeSize) {

        //当前地区
        Locale currentLocale = context.getResources().getConfiguration().locale;
        //  sizeChange
        String sSizeChange = String.format(currentLocale, "%d", sizeChange);

        //  source
        String sourceString = context.getString(strId, sizeChange);

        //  sspn
        SpannableStringBuilder sspn = new SpannableStringBuilder(sourceString);

        //  position
        int position = sourceString.indexOf(sSizeChange);
        // Example: sizeChange 12 in "Selected 12 photos" gives position 9 and len 2, so characters
        // 9 to 10 are scaled. Only the first match is styled, and if the number is not found the
        // text is returned unstyled.
        int len = sSizeChange.length();

        //  set span
        if ((position >= 0) && ((position + len) <= sourceString.length())) {
            sspn.setSpan(new RelativeSizeSpan(relativeSize), position, position + len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return sspn;

    }
}
