package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.mime.TypedOutput;
import com.nd.android.smartcan.network.retry.RetryPolicy;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One HTTP request: address, method, headers (one value a name, a new value replaces the old),
 * body, timeouts and retry policy.
 */
public class NetworkRequest {

    /** Method codes. */
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 2;
    public static final int DELETE = 3;
    public static final int HEAD = 4;
    public static final int OPTIONS = 5;
    public static final int TRACE = 6;
    public static final int PATCH = 7;

    private String mUrl;
    private int mMethod = GET;
    private final List<Header> mHeaders = new ArrayList<>();
    private TypedOutput mOutput;
    private int mTimeoutMs = 10000;
    private int mReadTimeoutMs = 60000;
    private boolean mOptimizeDns = true;
    private final RetryPolicy mRetryPolicy = new RetryPolicy();

    public NetworkRequest() {
    }

    public static NetworkRequest url(String url) {
        NetworkRequest request = new NetworkRequest();
        request.mUrl = url;
        return request;
    }

    public NetworkRequest resetUrl(String url) {
        mUrl = url;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public NetworkRequest method(int method) {
        mMethod = method;
        return this;
    }

    public int getMethod() {
        return mMethod;
    }

    public synchronized NetworkRequest addHeader(String name, String value) {
        if (name != null && value != null) {
            removeHeader(name);
            mHeaders.add(new BasicHeader(name, value));
        }
        return this;
    }

    public NetworkRequest addHeader(Header header) {
        if (header != null) {
            addHeader(header.getName(), header.getValue());
        }
        return this;
    }

    public NetworkRequest addHeaders(List<Header> headers) {
        if (headers != null) {
            for (Header header : headers) {
                addHeader(header);
            }
        }
        return this;
    }

    public synchronized NetworkRequest removeHeader(String name) {
        for (Iterator<Header> it = mHeaders.iterator(); it.hasNext(); ) {
            if (it.next().getName().equalsIgnoreCase(name)) {
                it.remove();
            }
        }
        return this;
    }

    public synchronized List<Header> getHeaders() {
        return new ArrayList<>(mHeaders);
    }

    public synchronized String getHeader(String name) {
        for (Header header : mHeaders) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    public NetworkRequest output(TypedOutput output) {
        mOutput = output;
        return this;
    }

    public TypedOutput getOutput() {
        return mOutput;
    }

    public NetworkRequest timeoutMs(int timeoutMs) {
        mTimeoutMs = timeoutMs;
        return this;
    }

    public int getTimeoutMs() {
        return mTimeoutMs;
    }

    public NetworkRequest readTimeoutMs(int readTimeoutMs) {
        mReadTimeoutMs = readTimeoutMs;
        return this;
    }

    public int getReadTimeoutMs() {
        return mReadTimeoutMs;
    }

    public NetworkRequest optimizeDns(boolean optimizeDns) {
        mOptimizeDns = optimizeDns;
        return this;
    }

    public boolean isOptimizeDns() {
        return mOptimizeDns;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }
}
