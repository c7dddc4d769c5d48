package com.nd.sdp.android.ele.state.view;

import android.content.Context;

/**
 * Converts density-independent pixels to the screen's pixels.
 */
final class DisplayUtil {

    private DisplayUtil() {
    }

    static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
