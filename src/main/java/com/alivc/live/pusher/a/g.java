package com.alivc.live.pusher.a;

import android.content.Context;

import com.aliyun.clientinforeport.AlivcEventPublicParam;
import com.aliyun.clientinforeport.AlivcEventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends event 2017 with voice and music values.
 */
public class g {

    /**
     * Ints are sent as decimal strings; defaults report "0".
     */
    private static Map<String, String> a(a params) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("voice", String.valueOf(params.a));
        paramMap.put("music", String.valueOf(params.b));

        return paramMap;
    }

    public static void a(AlivcEventPublicParam publicParam, a params, Context context) {
        AlivcEventReporter.report(publicParam, 2017, a(params));
    }


    public static class a {

        public int a = 0;
        public int b = 0;
    }
}
