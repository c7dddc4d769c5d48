package com.nd.smartcan.appfactory.script.webkit.utils;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Parts of web addresses.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * The path of the address ("local://com.x.y/a/b.html?q" gives "/a/b.html"), or null.
     */
    public static String getUrlPath(String url) {
        if (url == null) {
            return null;
        }
        try {
            return new URI(url.trim()).getPath();
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
