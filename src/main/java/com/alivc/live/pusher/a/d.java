package com.alivc.live.pusher.a;

import android.content.Context;

import com.aliyun.clientinforeport.AlivcEventPublicParam;
import com.aliyun.clientinforeport.AlivcEventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends event 2018; same keys as event 2019.
 */
public class d {

    /**
     * Both values are sent as decimal strings, defaulting to "0".
     */
    private static Map<String, String> a(a params) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("eh", String.valueOf(params.a));
        paramMap.put("bh", String.valueOf(params.b));

        return paramMap;
    }

    public static void a(AlivcEventPublicParam publicParam, a params, Context context) {
        AlivcEventReporter.report(publicParam, 2018, a(params));
    }


    public static class a {

        public int a = 0;
        public int b = 0;


    }
}
