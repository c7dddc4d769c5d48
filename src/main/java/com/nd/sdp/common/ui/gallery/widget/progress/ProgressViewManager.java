package com.nd.sdp.common.ui.gallery.widget.progress;

import android.content.Context;

/**
 * Holds the provider of the gallery pages' progress views.
 */
public final class ProgressViewManager {

    private static final ProgressViewManager INSTANCE = new ProgressViewManager();

    private final ProgressViewProvider mProgressViewProvider = new ProgressViewProvider();

    private ProgressViewManager() {
    }

    public static ProgressViewManager getInstance(Context context) {
        return INSTANCE;
    }

    public ProgressViewProvider getProgressViewProvider() {
        return mProgressViewProvider;
    }
}
