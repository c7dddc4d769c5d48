package com.nd.android.sdp.dm.processor;

import com.nd.android.sdp.dm.downloader.Downloader;

import java.io.File;
import java.util.Map;

/**
 * Fetches a url into a file through a downloader.
 */
public interface DataProcessor {

    /**
     * @return true when the whole content is in the file, false when the download was stopped
     */
    boolean processData(String url, File path, Class<? extends Downloader> downloader, Map<String, String> header,
                        DataProcessorListener listener) throws Throwable;
}
