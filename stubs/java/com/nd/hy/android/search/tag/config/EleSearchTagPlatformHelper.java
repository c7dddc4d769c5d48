// Stand-in for the e-learning search-tag SDK's start and end (com.nd.hy.android.search.tag), which
// no registry serves: it keeps the platform its callers start it with until they end it.
package com.nd.hy.android.search.tag.config;

import android.content.Context;

public class EleSearchTagPlatformHelper {

    private static EleSearchTagPlatform sPlatform;

    public static void onInit(Context context, EleSearchTagPlatform platform) {
        sPlatform = platform;
    }

    public static void afterInit() {
    }

    public static void onDestroy() {
        sPlatform = null;
    }
}
