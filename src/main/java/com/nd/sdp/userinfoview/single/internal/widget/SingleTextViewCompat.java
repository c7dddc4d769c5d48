package com.nd.sdp.userinfoview.single.internal.widget;

import android.support.v4.view.ViewCompat;
import android.widget.TextView;

/**
 * Start and end paddings of a text view, whatever its layout direction.
 */
public final class SingleTextViewCompat {
    private SingleTextViewCompat() {
    }

    public static void setPaddingRelative(TextView view, int start, int top, int end, int bottom) {
        ViewCompat.setPaddingRelative(view, start, top, end, bottom);
    }

    public static int getPaddingStart(TextView view) {
        return ViewCompat.getPaddingStart(view);
    }

    public static int getPaddingEnd(TextView view) {
        return ViewCompat.getPaddingEnd(view);
    }
}
