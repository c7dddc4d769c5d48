package utils;

import android.content.Context;

/**
 * Unit conversion for the screen.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
