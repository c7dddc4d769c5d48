package com.nd.android.skin.loader.context;

import android.content.Context;
import android.content.res.Resources;

import com.nd.android.skin.loader.SkinContext;

/**
 * Makes skin contexts.
 */
public final class SkinContextFactory {

    private static final SkinContextFactory INSTANCE = new SkinContextFactory();

    private SkinContextFactory() {
    }

    public static SkinContextFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @return a skin over the context whose resources are those of the package (the context's own
     * when the package is the app's)
     */
    public SkinContext createByResources(Context context, Resources resources, String packageName) {
        return createByResources(context, resources, packageName, null);
    }

    /**
     * @return a skin over the context, laid over the base skin
     */
    public SkinContext createByResources(Context context, Resources resources, String packageName, SkinContext base) {
        SkinContextForResources skinContext = new SkinContextForResources(resources, packageName);
        skinContext.attachBase(context, base);
        return skinContext;
    }
}
