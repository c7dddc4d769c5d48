package com.nd.sdp.ele.android.download.mini.exception;

public class FileSizeException extends Exception {
    public FileSizeException() {
        super("The response gives no file size");
    }
}
