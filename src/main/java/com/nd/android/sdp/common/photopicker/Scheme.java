package com.nd.android.sdp.common.photopicker;

/**
 * The uri schemes of the picker's files.
 */
public enum Scheme {
    FILE("file");

    private final String mUriPrefix;

    Scheme(String scheme) {
        mUriPrefix = scheme + "://";
    }

    public String wrap(String path) {
        return mUriPrefix + path;
    }
}
