package com.nd.hy.android.sdp.qa.view.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Whether the pages are laid out right to left, and text that follows the page's direction.
 */
public class LayoutDirectionUtil {

    public static boolean isLayoutDirectionRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static void setTextDirection(TextView textView) {
        if (isLayoutDirectionRtl(textView.getContext())) {
            textView.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
    }
}
