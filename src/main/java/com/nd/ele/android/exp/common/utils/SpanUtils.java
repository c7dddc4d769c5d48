/*
 * Builds a SpannableString from two concatenated texts and colours each part with a foreground
 * span from a colour resource. The four-argument overload passes 0 for the first colour, so only
 * the second part gets a span.
 */
package com.nd.ele.android.exp.common.utils;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * 色彩格式span
 */

public class SpanUtils {

    /**
     * 获取 拼接字符串的 颜色 格式 只设置第二段文字颜色
     *
     * @param context
     * @param first
     * @param second
     * @param colorId2    第二段文字颜色资源id
     * @return
     */
    public static SpannableString getColorSpan(Context context,
                                               String first,
                                               String second,
                                               @ColorRes int colorId2
                                       ) {
        // Zero skips the first span, so that text keeps the view's default colour.
        return getColorSpan(context, first, second, 0, colorId2);
    }

    /**
     * 获取 拼接字符串的 颜色 格式
     *
     * @param context
     * @param first
     * @param second
     * @param colorId1    第一段文字颜色资源id
     * @param colorId2    第二段文字颜色资源id
     * @return
     */
    public static SpannableString getColorSpan(Context context,
                                               String first,
                                               String second,
                                               @ColorRes int colorId1,
                                               @ColorRes int colorId2) {
        SpannableString content = new SpannableString(first + second);
        // Ids of zero or below leave that part uncoloured. The first span covers [0,
        // first.length()) and the second covers the rest. For example, "Score: " plus "90" colours
        // characters 0–6 and 7–8.
        if (colorId1 > 0) {
            // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later at either edge of the span is not
            // coloured by it.
            content.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId1)),
                    0,
                    first.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (colorId2 > 0) {
            content.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId2)),
                    first.length(),
                    (first + second).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return content;
    }
}
