package com.nd.android.sdp.common.photopicker.utils;

public final class Precondition {

    private Precondition() {
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
