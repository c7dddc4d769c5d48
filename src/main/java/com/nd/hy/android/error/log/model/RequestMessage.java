package com.nd.hy.android.error.log.model;

import java.io.Serializable;

/**
 * The request an error report is about: its address, method, headers and body.
 */
public class RequestMessage implements Serializable {

    public String url;
    public String method;
    public String header;
    public String body;
}
