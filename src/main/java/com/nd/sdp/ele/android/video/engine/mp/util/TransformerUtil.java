package com.nd.sdp.ele.android.video.engine.mp.util;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * Guards for calls into the system player that may hang.
 */
public final class TransformerUtil {

    private static final int ANR_TIMEOUT_SECONDS = 5;

    private TransformerUtil() {
    }

    /**
     * Fails the call with a timeout rather than letting it hold the caller past the time the
     * system would take the application for hung.
     */
    public static <T> Observable.Transformer<T, T> getAnrTransformer() {
        return observable -> observable.timeout(ANR_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }
}
