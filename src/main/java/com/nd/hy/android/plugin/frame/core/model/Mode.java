package com.nd.hy.android.plugin.frame.core.model;

/**
 * The display mode of a plugin application, handed to each plugin when it changes.
 */
public enum Mode {
    NORMAL,
    FULL_SCREEN
}
