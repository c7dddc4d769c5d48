package com.nd.android.coresdk.message.messageComplete;

import android.util.Log;

import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;

/** Stores the traces of the message completion after each login (the "trace" table). */
final class TraceDbOperator {
    private TraceDbOperator() {
    }

    static void saveTrace(String trace) {
        save(System.currentTimeMillis(), trace);
    }

    static void saveLoginTrace(long time) {
        save(time, "login");
    }

    private static void save(long time, String tag) {
        MessageCompleteTrace trace = new MessageCompleteTrace();
        trace.setTime(time);
        trace.setTag(tag);
        try {
            IMDbUtils.createDefaultIM().save(trace);
        } catch (DbException e) {
            Log.w("TraceDbOperator", "save: " + e.getMessage());
        }
    }
}
