package com.nd.sdp.android.password.widget;

import android.content.Context;

/**
 * Sizes of the password widgets.
 */
final class Util {
    private Util() {
    }

    static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
