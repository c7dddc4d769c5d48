// Stand-in for Aliyun's client event reporting SDK (com.aliyun.clientinforeport), which no registry
// serves. The real one sends usage events to Aliyun's analytics service; this one writes them to
// the log. Only the member the code calls.
package com.aliyun.clientinforeport;

import android.util.Log;

import java.util.Map;

public final class AlivcEventReporter {

    private static final String TAG = "AlivcEventReporter";

    private AlivcEventReporter() {
    }

    public static void report(AlivcEventPublicParam publicParam, int eventId, Map<String, String> args) {
        Log.i(TAG, "event " + eventId + " " + args);
    }
}
