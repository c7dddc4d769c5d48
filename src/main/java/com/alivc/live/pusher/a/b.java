package com.alivc.live.pusher.a;

import android.content.Context;

import com.aliyun.clientinforeport.AlivcEventPublicParam;
import com.aliyun.clientinforeport.AlivcEventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends event 2015 with two counters.
 */
public class b {

    /**
     * Values are sent as decimal strings, "0" when left at default.
     */
    private static Map<String, String> a(a params) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("ocf", String.valueOf(params.a));
        paramMap.put("ncf", String.valueOf(params.b));

        return paramMap;
    }

    public static void a(AlivcEventPublicParam publicParam, a params, Context context) {
        AlivcEventReporter.report(publicParam, 2015, a(params));
    }


    public static class a {

        public int a = 0;
        public int b = 0;
    }
}
