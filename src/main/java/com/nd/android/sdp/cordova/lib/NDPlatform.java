package com.nd.android.sdp.cordova.lib;

/**
 * The "ndplatform" script interface of the web container's pages, with the parameters the page was
 * opened with.
 */
public class NDPlatform {
    private final String mParams;

    public NDPlatform(String params) {
        mParams = params;
    }
}
