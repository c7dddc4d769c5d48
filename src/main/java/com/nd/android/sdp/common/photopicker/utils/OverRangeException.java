package com.nd.android.sdp.common.photopicker.utils;

public class OverRangeException extends Exception {

    public OverRangeException(String message) {
        super(message);
    }
}
