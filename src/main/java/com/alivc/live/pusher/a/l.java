package com.alivc.live.pusher.a;

import android.content.Context;

import com.aliyun.clientinforeport.AlivcEventPublicParam;
import com.aliyun.clientinforeport.AlivcEventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends event 4001 describing an error.
 */
public class l {

    private static Map<String, String> a(a params) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("error_code", String.valueOf(params.a));
        // A null message is sent as the text "null", not left out.
        paramMap.put("error_msg", String.valueOf(params.b));
        paramMap.put("ts", String.valueOf(params.c));
        paramMap.put("tt", String.valueOf(params.d));

        return paramMap;
    }

    public static void a(AlivcEventPublicParam publicParam, a params, Context context) {
        AlivcEventReporter.report(publicParam, 4001, a(params));
    }


    public static class a {

        public long a = 0;
        public String b = "";
        public long c = 0;
        public long d = 0;
    }
}
