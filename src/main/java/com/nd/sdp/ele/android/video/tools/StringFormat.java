package com.nd.sdp.ele.android.video.tools;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

public final class StringFormat {

    private StringFormat() {
    }

    /**
     * "first separator second", the time reached (the first) in bold.
     */
    public static SpannableStringBuilder formatTime(Context context, String first, String second, String separator) {
        SpannableStringBuilder builder = new SpannableStringBuilder(first);
        builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(separator).append(second);
        return builder;
    }
}
