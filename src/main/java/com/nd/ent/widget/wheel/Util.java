/*
 * Static layout helper for the wheel widgets; it has no instances.
 */
package com.nd.ent.widget.wheel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.nd.sdp.imapp.fix.Hack;

public final class Util {
    private Util() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds wrap-content margin params scaled by screen density: 8dp on the left, right and
     * bottom, and 24dp on top. At density 1.5 the margins come out 12, 36, 12 and 12 px;
     * Math.round keeps them whole pixels.
     */
    @NonNull
    public static ViewGroup.MarginLayoutParams createSDPStandardParams(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int leftMargin = Math.round(density * 8f);
        int topMargin = Math.round(24f * density);
        int rightMargin = Math.round(density * 8f);
        int bottomMargin = Math.round(density * 8f);
        ViewGroup.MarginLayoutParams labelParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        return labelParams;
    }
}
