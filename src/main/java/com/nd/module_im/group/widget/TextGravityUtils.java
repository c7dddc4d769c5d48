/*
 * Aligns a TextView's text to the end when it fits on one line and to the start when it wraps.
 */
package com.nd.module_im.group.widget;

import android.text.Layout;
import android.text.StaticLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

public class TextGravityUtils {
    public TextGravityUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void applyGravity(TextView tv, String text) {
        if (tv == null || text == null) {
            throw new IllegalArgumentException();
        }

        tv.setGravity(Gravity.END);

        // Width left for text after compound padding; it is 0 or less before layout, and then
        // gravity stays END. Example: 200 px available and a string that lays out on 2 lines
        // switches to START.
        int width = tv.getWidth() - tv.getCompoundPaddingLeft() - tv.getCompoundPaddingRight();
        if (width > 0) {
            StaticLayout layout = new StaticLayout(text, 0, text.length(), tv.getPaint(),
                    width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            if (layout.getLineCount() > 1) {
                tv.setGravity(Gravity.START);
            }
        }
    }
}
