package com.nd.smartcan.appfactory.script.webkit.protocolParse;

import android.content.Context;

import java.net.URI;

/**
 * http:// and https:// addresses: loaded as they are.
 */
public class HttpBundleProtocol implements IWebViewProtocol {

    private final URI mUri;

    public HttpBundleProtocol(Context context, URI uri) {
        mUri = uri;
    }

    @Override
    public String getUri() {
        return mUri.toString();
    }

    public static boolean match(String strUri) {
        return strUri != null && (strUri.startsWith("http://") || strUri.startsWith("https://"));
    }
}
