package com.nd.android.skin;

/**
 * Marks a screen that takes the app's skin.
 */
public interface ISkinDelegate {
}
