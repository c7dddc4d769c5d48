package com.nd.android.sdp.dm.log;

import java.util.HashMap;
import java.util.Map;

/**
 * Told of a download's retries: each failed try that is tried again, and the success of a
 * download that needed more than one try.
 */
public interface DownloaderLogger {

    void logRetry(String url, Map<String, String> header, Throwable throwable, int tryTimes);

    void logRetrySuccess(String url, HashMap<String, String> headers, int tryTimes);
}
