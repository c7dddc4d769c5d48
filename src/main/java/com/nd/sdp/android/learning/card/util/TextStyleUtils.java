/*
 * Builds styled text from a formatted string resource, either with a coloured foreground or with a
 * coloured background. It also converts dp values to pixels using the display density.
 */
package com.nd.sdp.android.learning.card.util;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

public class TextStyleUtils {
    private TextStyleUtils() {

    }

    public static CharSequence getColorfulText(Context context, @StringRes int contextId,
                                               @ColorRes int colorId, Object... args) {
        // The resource is formatted with args before it is wrapped, so the span covers the final
        // text, substituted placeholders included.
        String value = context.getString(contextId, args);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(value);
        stringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), 0,
                value.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    public static CharSequence getBackgroundColorfulText(Context context, @StringRes int contextId,
                                               @ColorRes int colorId, Object... args) {
        String value = context.getString(contextId, args);
        // One space is added on each side so the background colour extends past the text edges,
        // and the span covers those spaces too.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(" " + value + " ");
        stringBuilder.setSpan(new BackgroundColorSpan(context.getResources().getColor(colorId)), 0,
                stringBuilder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel. For
        // example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
