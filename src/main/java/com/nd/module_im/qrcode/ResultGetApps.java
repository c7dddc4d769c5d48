package com.nd.module_im.qrcode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The application a scanned login code belongs to (the channel's apps): its name, or the
 * server's error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetApps {
    @JsonProperty("errno")
    private int errno;
    @JsonProperty("message")
    private String message;
    @JsonProperty("app_name")
    private String app_name;

    public boolean isErrno() {
        return errno != 0;
    }

    public String getMessage() {
        return message;
    }

    public String getApp_name() {
        return app_name;
    }
}
