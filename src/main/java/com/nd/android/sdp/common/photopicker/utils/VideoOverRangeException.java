package com.nd.android.sdp.common.photopicker.utils;

public class VideoOverRangeException extends Exception {

    public VideoOverRangeException(String message) {
        super(message);
    }
}
