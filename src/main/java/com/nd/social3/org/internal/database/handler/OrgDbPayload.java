/*
 * Carries one request between a calling thread and the database handler thread. The caller fills
 * the parameter map and waits; the handler reads the map, sets mResult or mException, and counts
 * the one-count latch down. Because the count-down happens before await returns, the handler's
 * writes are visible to a caller released by the latch.
 */
package com.nd.social3.org.internal.database.handler;

import android.support.annotation.NonNull;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.utils.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class OrgDbPayload<T> {

    final CountDownLatch mCountDownLatch;
    final Map<String, Object> mParam;
    private final String mLogPrefix;
    Exception mException = null;
    T mResult;

    /**
     * Measured in milliseconds, so 200 * 1000 means await gives up after 200 seconds.
     */
    private static final int TIMEOUT = 200 * 1000;

    private OrgDbPayload(CountDownLatch countDownLatch, Map<String, Object> param, final String logPrefix) {
        mCountDownLatch = countDownLatch;
        mParam = param;
        mLogPrefix = logPrefix;

        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Combines the log prefix, the parameters serialized to JSON and, when set, the exception's
     * message.
     */
    public String getLog() {
        String log = "call from [" + mLogPrefix + "], with param: " + Util.toJsonString(mParam);
        if (null != mException) {
            log += ", throw an exception with message: ";
            log += mException.getMessage();
        }

        return log;
    }

    @NonNull
    static <T> OrgDbPayload<T> createPayload(String logPrefix) {
        Map<String, Object> param = new HashMap<>();
        return new OrgDbPayload<>(new CountDownLatch(1), param, logPrefix);
    }

    /**
     * Returns the same way on timeout, on completion or on interrupt. The interrupt is printed and
     * the thread's interrupted flag is restored, so callers can detect it.
     */
    static void await(OrgDbPayload payload) {
        try {
            payload.mCountDownLatch.await(TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * An unchecked cast to whatever type the caller assigns the result to. A wrong type fails with
     * ClassCastException at that assignment, and a missing key gives null.
     */
    static <T> T getKey(Map<String, Object> param, String key) {
        return (T)param.get(key);
    }
}
