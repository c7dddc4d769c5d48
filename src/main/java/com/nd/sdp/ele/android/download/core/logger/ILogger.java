package com.nd.sdp.ele.android.download.core.logger;

/**
 * Where the download SDK writes its log.
 */
public interface ILogger {
    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);
}
