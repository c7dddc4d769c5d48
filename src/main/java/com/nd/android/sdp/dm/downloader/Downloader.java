package com.nd.android.sdp.dm.downloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Opens the request of a download; a data processor creates it from its class (a public
 * no-argument constructor) for each download.
 */
public interface Downloader {

    /**
     * @param from the first byte wanted: more than 0 asks the server for the rest of the content
     */
    HttpURLConnection openConnection(String url, long from, Map<String, String> header) throws IOException;
}
