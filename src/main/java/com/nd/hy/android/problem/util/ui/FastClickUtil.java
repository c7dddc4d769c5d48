package com.nd.hy.android.problem.util.ui;

/**
 * Tells a second click that follows the first too fast, so that it opens nothing twice.
 */
public class FastClickUtil {

    private static final long INTERVAL = 500;

    private static long sLastClickTime;
    private static int sLastViewId;

    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - sLastClickTime < INTERVAL;
        sLastClickTime = now;
        return fast;
    }

    /**
     * A fast click on another view is no double click.
     */
    public static synchronized boolean isFastDoubleClick(int viewId) {
        long now = System.currentTimeMillis();
        boolean fast = viewId == sLastViewId && now - sLastClickTime < INTERVAL;
        sLastClickTime = now;
        sLastViewId = viewId;
        return fast;
    }
}
