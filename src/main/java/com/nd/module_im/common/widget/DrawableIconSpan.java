package com.nd.module_im.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.ImageSpan;

/**
 * An icon in a line of text (a group's tag or level before its name), aligned on the text's
 * baseline at the drawable's own size.
 */
public class DrawableIconSpan extends ImageSpan {
    public DrawableIconSpan(Context context, int drawableRes) {
        this(bounded(ContextCompat.getDrawable(context, drawableRes)));
    }

    public DrawableIconSpan(Drawable drawable) {
        super(bounded(drawable), ALIGN_BASELINE);
    }

    private static Drawable bounded(Drawable drawable) {
        if (drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
