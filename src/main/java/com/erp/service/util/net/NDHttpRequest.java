package com.erp.service.util.net;

import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.HttpClientBuilder;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * A request sender on an HTTP client: the default headers on each request, the parameters in the
 * query string, an optional body, and the answer handed to the response listener (which may
 * replace it) before the caller reads it.
 */
public class NDHttpRequest {
    private static final String TAG = "NDHttpRequest";

    private final Map<String, String> mDefaultHeader;
    private HttpClient mHttpClient;
    private final String mEncoding;
    private OnResponsedListener mResponseListener;

    /** The client is built at the first request (BzPost makes its sender when it loads). */
    public NDHttpRequest(Map<String, String> defaultHeader) {
        this(defaultHeader, null);
    }

    public NDHttpRequest(Map<String, String> defaultHeader, HttpClient httpClient) {
        this(defaultHeader, httpClient, "UTF-8");
    }

    public NDHttpRequest(Map<String, String> defaultHeader, HttpClient httpClient, String encoding) {
        mDefaultHeader = defaultHeader;
        mHttpClient = httpClient;
        mEncoding = encoding;
    }

    public void setResponseListener(OnResponsedListener listener) {
        mResponseListener = listener;
    }

    public synchronized HttpClient getHttpClient() {
        if (mHttpClient == null) {
            mHttpClient = HttpClientBuilder.create().useSystemProperties().build();
        }
        return mHttpClient;
    }

    /** Sends the request (GET, POST or PUT; a body only with POST and PUT). */
    public ResponsedResult send(String url, List<NameValuePair> params, String method, HttpEntity entity)
            throws ClientProtocolException, IOException, AuthenticationException {
        String query = params == null || params.isEmpty() ? "" : URLEncodedUtils.format(params, mEncoding);
        String uri = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        HttpRequestBase request;
        if (HttpPost.METHOD_NAME.equalsIgnoreCase(method)) {
            request = new HttpPost(uri);
        } else if (HttpPut.METHOD_NAME.equalsIgnoreCase(method)) {
            request = new HttpPut(uri);
        } else {
            request = new HttpGet(uri);
        }
        if (entity != null && request instanceof HttpEntityEnclosingRequestBase) {
            ((HttpEntityEnclosingRequestBase) request).setEntity(entity);
        }
        return execute(request);
    }

    /** Posts the file from startPosition on, telling the listener how much went out. */
    public ResponsedResult upload(String url, List<NameValuePair> params, File file, long startPosition,
                                  UploadProgressListener listener) throws ClientProtocolException, IOException, AuthenticationException {
        return send(url, params, HttpPost.METHOD_NAME, new NdFileEntity(file, "application/octet-stream", startPosition, listener));
    }

    private ResponsedResult execute(HttpRequestBase request) throws IOException {
        if (mDefaultHeader != null) {
            for (Map.Entry<String, String> header : mDefaultHeader.entrySet()) {
                if (header.getValue() != null) {
                    request.setHeader(header.getKey(), header.getValue());
                }
            }
        }
        Log.d(TAG, request.getMethod() + " " + request.getURI());
        HttpResponse response = getHttpClient().execute(request);
        if (mResponseListener != null) {
            response = mResponseListener.onResponsed(getHttpClient(), request, response);
        }
        return new ResponsedResult(response, request);
    }
}
