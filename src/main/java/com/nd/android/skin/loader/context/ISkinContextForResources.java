package com.nd.android.skin.loader.context;

import android.content.res.Resources;

/**
 * A skin context whose skin is a package's resources.
 */
interface ISkinContextForResources {

    void attachResource(Resources resources, String packageName);
}
