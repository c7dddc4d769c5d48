package com.alivc.live.pusher.a;

import android.content.Context;

import com.aliyun.clientinforeport.AlivcEventPublicParam;
import com.aliyun.clientinforeport.AlivcEventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds and sends event 2014 with four counters.
 */
public class a {

    /**
     * Each int becomes a decimal string; untouched fields report "0".
     */
    private static Map<String, String> a(a_2 params) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("oeb", String.valueOf(params.a));
        paramMap.put("neb", String.valueOf(params.b));
        paramMap.put("ceb", String.valueOf(params.c));
        paramMap.put("cub", String.valueOf(params.d));

        return paramMap;
    }

    public static void a(AlivcEventPublicParam publicParam, a_2 params, Context context) {
        AlivcEventReporter.report(publicParam, 2014, a(params));
    }


    public static class a_2 {

        public int a = 0;
        public int b = 0;
        public int c = 0;
        public int d = 0;

    }
}
