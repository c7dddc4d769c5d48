package com.nd.sdp.ele.android.download.mini;

import android.os.Handler;

/**
 * A downloader's settings: the handler its callbacks run on (none: the main thread).
 */
public class Configuration {
    private Handler mCallbackHandler;

    public Handler getCallbackHandler() {
        return mCallbackHandler;
    }

    public static class Builder {
        public Configuration create() {
            return new Configuration();
        }
    }
}
