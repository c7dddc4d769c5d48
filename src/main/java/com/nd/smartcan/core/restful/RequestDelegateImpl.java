package com.nd.smartcan.core.restful;

import android.net.Uri;

import com.nd.smartcan.core.security.IExtendedRequestDelegate;

import org.apache.http.Header;

import java.util.List;

/**
 * The request of a {@link ClientResource} as the security handlers see it. With cleanAuth
 * (option "_maf_no_authorization") no Authorization header is set on it.
 */
public class RequestDelegateImpl implements IExtendedRequestDelegate {

    private final ClientResource mClientResource;
    private final int mMethod;
    private final boolean mCleanAuth;

    public RequestDelegateImpl(ClientResource clientResource, int method) {
        this(clientResource, method, false);
    }

    public RequestDelegateImpl(ClientResource clientResource, int method, boolean cleanAuth) {
        mClientResource = clientResource;
        mMethod = method;
        mCleanAuth = cleanAuth;
    }

    @Override
    public int getMethod() {
        return mMethod;
    }

    /** "host" or "host:port" of the resolved address. */
    @Override
    public String getHost() {
        Uri uri = Uri.parse(mClientResource.getURI());
        String host = uri.getHost();
        if (host == null) {
            return "";
        }
        return uri.getPort() < 0 ? host : host + ":" + uri.getPort();
    }

    /** The raw path and query of the resolved address, e.g. "/v0.93/tokens?x=1". */
    @Override
    public String getURI() {
        Uri uri = Uri.parse(mClientResource.getURI());
        String path = uri.getEncodedPath();
        if (path == null || path.length() == 0) {
            path = "/";
        }
        String query = uri.getEncodedQuery();
        return query == null || query.length() == 0 ? path : path + "?" + query;
    }

    @Override
    public void setRequestHead(String key, String value) {
        if (mCleanAuth && "Authorization".equalsIgnoreCase(key)) {
            return;
        }
        mClientResource.addHeader(key, value);
    }

    @Override
    public List<Header> getHeaders() {
        return mClientResource.getHeader();
    }
}
