// Plain stand-in for the maker's usage-statistics SDK (CloudAtlas), which is not served: an
// event the pages report is written to the log and goes nowhere else. Only the member called.
package com.nd.cloudatlas;

import android.util.Log;

import java.util.Map;

public class CloudAtlas {

    public static void onEvent(String eventId, Map<String, String> info) {
        Log.d("CloudAtlas", eventId + " " + info);
    }
}
