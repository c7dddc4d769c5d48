/*
 * Joins two strings into one SpannableString and applies a foreground colour span to each part
 * whose colour resource id is positive.
 */
package com.nd.ele.android.barrier.data.utils;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpanUtils {

    public static SpannableString getColorSpan(Context context, String content1, String content2, @ColorRes int colorResId) {
        // Passing 0 as the first id leaves content1 uncoloured, so only content2 gets colorResId.
        return getColorSpan(context,content1,content2,0,colorResId);
    }

    /**
     * 拼接两段文字，颜色资源大于 0 时为对应段落着色
     */
    public static SpannableString getColorSpan(Context context, String content1, String content2, @ColorRes int colorResId1, @ColorRes int colorResId2) {
        SpannableString strContent = new SpannableString(content1 + content2);
        if (colorResId1>0) {
            // For content1 "ab" and content2 "cde", the first span covers 0 to 2 and the second
            // covers 2 to 5. The exclusive flags keep text inserted at either edge out of the
            // span.
            strContent.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorResId1)), 0, content1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (colorResId2>0) {
            strContent.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorResId2)), content1.length(), (content1 + content2).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return strContent;
    }
}
