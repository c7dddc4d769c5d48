package com.nd.sdp.android.gcl.glide;

/**
 * The address Glide loads for a picture of the content service: the address as given (the
 * service serves every size itself).
 */
public final class FixedEbpUrl {

    private FixedEbpUrl() {
    }

    public static String from(String url) {
        return url;
    }
}
