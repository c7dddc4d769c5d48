package com.nd.sdp.ele.android.download.mini.exception;

public class CancelException extends Exception {
    public CancelException() {
        super("Download cancelled");
    }
}
