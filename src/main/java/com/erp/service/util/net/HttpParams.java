package com.erp.service.util.net;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * The query parameters of a request, in the order they are added.
 */
public class HttpParams {
    private final List<NameValuePair> mParams = new ArrayList<NameValuePair>();

    public HttpParams add(String name, String value) {
        mParams.add(new BasicNameValuePair(name, value));
        return this;
    }

    public List<NameValuePair> toNameValuePairs() {
        return new ArrayList<NameValuePair>(mParams);
    }
}
