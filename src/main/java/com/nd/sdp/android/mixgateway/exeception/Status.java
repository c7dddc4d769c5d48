package com.nd.sdp.android.mixgateway.exeception;

/**
 * The HTTP status of a request the gateway answered (its code and description).
 */
public class Status {

    private final int code;
    private final String description;

    public Status(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
