package com.nd.android.flower.listener;

/**
 * Hears the outcome of a sending of flowers to a user (type -1: it failed), to show that the
 * user was sent flowers.
 */
public interface ThemeChangeListener {
    void onResult(int type, long uid, String tag);
}
