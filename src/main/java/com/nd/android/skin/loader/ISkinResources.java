package com.nd.android.skin.loader;

import android.graphics.drawable.Drawable;

/**
 * Resources of the skin in use, looked up by the app's own resource ids.
 */
public interface ISkinResources {

    Drawable getDrawable(int resId);

    int getColor(int resId);
}
