/*
 * Sends analytics events to CloudAtlas. itemEventStatics logs the item code, prefixes it with
 * "hkc_" and attaches the map from getEventIfo, which is a new empty HashMap, so those events
 * carry no extra attributes. The device and time helpers only build strings; they do not send
 * anything themselves.
 */
package com.nd.ele.android.note.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.nd.cloudatlas.CloudAtlas;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CloudAltasUtils {
    private static String TAG = "CloudAltasUtils";

    /**
     * @param context
     *         : activity上下文
     * @param targetId
     *         :目标id
     * @param itemCode
     *         :事件
     */
    public static void itemEventStatics(Context context, long targetId, String itemCode) {
        Log.d(TAG, "item-code:" + itemCode);
        // For an item code "share" the event id sent is "hkc_share".
        onEvent("hkc_" + itemCode, getEventIfo(context, targetId));
    }

    public static void onEvent(String eventId, Map<String, String> info) {
        CloudAtlas.onEvent(eventId, info);
    }

    public static void onEvent(String eventId, Map<String, String> info, int i) {
        CloudAtlas.onEvent(eventId, info);
    }

    private static Map<String, String> getEventIfo(Context context, long targetId) {
        return new HashMap<>();
    }

    private static String getSystemAndModelString() {
        // Joins the model and OS release into one string such as
        // "Device:<model>&Android-Version:<release>" and logs it.
        String builder = "Device:" + Build.MODEL + ""
                + "&" + "Android-Version:" + Build.VERSION.RELEASE;
        Log.d(TAG, builder);
        return builder;
    }

    private static String getTimeStrInMin(long recstart) {
        // The pattern keeps minute precision and formats in the device's default time zone, so the
        // same timestamp prints differently on devices in other zones.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm");
        Date df = new Date(recstart);
        return formatter.format(df);
    }
}
