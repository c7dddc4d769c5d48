package com.nd.hy.android.error.log.util;

import com.nd.hy.android.commons.util.IOUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GETs of the error log's monitors: the body of a successful answer, else null.
 */
public final class HttpUtil {

    private static final HttpUtil INSTANCE = new HttpUtil();

    private HttpUtil() {
    }

    public static HttpUtil getInstance() {
        return INSTANCE;
    }

    public String get(String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            in = connection.getInputStream();
            return IOUtils.readToString(in);
        } catch (Exception e) {
            return null;
        } finally {
            IOUtils.silentlyClose(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
