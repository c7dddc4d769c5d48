package com.nd.android.u.tast.lottery.util;

import android.content.Context;

/**
 * Sizes of the screen for the lottery's pages.
 */
public final class DisplayUtil2 {
    private DisplayUtil2() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
