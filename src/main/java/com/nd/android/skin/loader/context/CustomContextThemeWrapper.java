package com.nd.android.skin.loader.context;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

/**
 * A context with the skin's resources and theme, for Android versions whose ContextThemeWrapper
 * can't be given them.
 */
class CustomContextThemeWrapper extends ContextThemeWrapper {

    private final Resources.Theme mTheme;

    private final Resources mResources;

    CustomContextThemeWrapper(Context base, Resources.Theme theme, Resources resources) {
        super(base, 0);
        mTheme = theme;
        mResources = resources;
    }

    @Override
    public Resources getResources() {
        return mResources;
    }

    @Override
    public Resources.Theme getTheme() {
        return mTheme;
    }
}
