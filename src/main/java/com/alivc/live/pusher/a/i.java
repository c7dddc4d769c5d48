package com.alivc.live.pusher.a;

import android.content.Context;

import com.aliyun.clientinforeport.AlivcEventPublicParam;
import com.aliyun.clientinforeport.AlivcEventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends event 2006 with no extra parameters.
 */
public class i {

    /**
     * Always returns an empty map, whatever params holds.
     */
    private static Map<String, String> a(a params) {
        Map<String, String> paramMap = new HashMap<String, String>();
        return paramMap;
    }

    public static void a(AlivcEventPublicParam publicParam, a params, Context context) {
        AlivcEventReporter.report(publicParam, 2006, a(params));
    }


    public static class a {

    }
}
