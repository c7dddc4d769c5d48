package com.alivc.live.pusher.a;

import android.content.Context;

import com.aliyun.clientinforeport.AlivcEventPublicParam;
import com.aliyun.clientinforeport.AlivcEventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends event 2005 with seven values, filled from the field defaults unless changed.
 */
public class j {

    /**
     * Keys are not in field order: bw comes from a and bcp from f, so a new key must be paired
     * with the right field.
     */
    private static Map<String, String> a(a params) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("bcp", String.valueOf(params.f));
        paramMap.put("br", String.valueOf(params.g));
        paramMap.put("bsf", String.valueOf(params.e));
        paramMap.put("bbe", String.valueOf(params.d));
        paramMap.put("btf", String.valueOf(params.c));
        paramMap.put("bbu", String.valueOf(params.b));
        paramMap.put("bw", String.valueOf(params.a));

        return paramMap;
    }

    public static void a(AlivcEventPublicParam publicParam, a params, Context context) {
        AlivcEventReporter.report(publicParam, 2005, a(params));
    }

    /**
     * Unlike the other reports, defaults here are non-zero, e.g. an untouched instance sends bw=70
     * and bcp=15.
     */
    public static class a {

        public int a = 70;

        public int b = 40;

        public int c = 40;

        public int d = 30;

        public int e = 50;

        public int f = 15;

        public int g = 40;
    }
}
