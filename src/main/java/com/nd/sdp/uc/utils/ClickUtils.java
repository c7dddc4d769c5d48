package com.nd.sdp.uc.utils;

/**
 * Lets one click through until reset() is called, so a button that starts a slow action is not
 * started twice.
 */
public final class ClickUtils {
    private static boolean clicked;

    private ClickUtils() {
    }

    public static synchronized boolean isAllowClick() {
        if (clicked) {
            return false;
        }
        clicked = true;
        return true;
    }

    public static synchronized void reset() {
        clicked = false;
    }
}
