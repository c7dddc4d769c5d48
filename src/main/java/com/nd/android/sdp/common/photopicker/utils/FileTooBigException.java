package com.nd.android.sdp.common.photopicker.utils;

public class FileTooBigException extends Exception {

    public FileTooBigException(String message) {
        super(message);
    }
}
