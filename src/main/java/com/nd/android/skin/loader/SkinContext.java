package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.Resources;

/**
 * A skin over a context: resources looked up by the app's own ids or names are taken from the
 * skin's package when it has them, else from the skin it is laid over (its base).
 */
public interface SkinContext extends ISkinResources {

    /**
     * @return the skin under this one, null for the app's own
     */
    SkinContext getBase();

    Context getBaseContext();

    /**
     * @return a context whose resources and theme are the skin's
     */
    Context getContext();

    String getPackageName();

    Resources getResources();

    Resources.Theme getTheme();

    /**
     * @return true when the skin is the app itself
     */
    boolean isOriginal();

}
