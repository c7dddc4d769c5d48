/*
 * Builds query strings whose keys are prefixed with "$" and appends them to a URL. Pairs are
 * joined by "&" and values are percent-encoded by Uri.encode. getUrlFormat adds "?" only when the
 * URL has none and calls getParamString, which calls getURLParam for each value.
 */
package com.nd.social.sblssdk.common;

import android.net.Uri;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Iterator;
import java.util.Map;

public class ToolUtils {

    public ToolUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getParamString(Map<String, String> params) {
        StringBuilder url = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        boolean bFirst = true;
        while (it.hasNext()) {
            if (!bFirst) {
                url.append("&");
            } else {
                bFirst = false;
            }

            Map.Entry<String, String> entry = it.next();

            String value = getURLParam(entry.getValue());
            // For example, {offset: "0", limit: "20"} yields "$offset=0&$limit=20", in the map's
            // iteration order; keys are not encoded.
            url.append("$").append(entry.getKey()).append("=").append(value);
        }

        return url.toString();
    }

    public static String getUrlFormat(String url, Map<String, String> pParams) {
        // A null or empty map returns the URL unchanged.
        if (pParams != null && !pParams.isEmpty()) {
            StringBuilder sb = new StringBuilder(url);

            //URL后面拼接参数
            if (!url.contains("?")) {
                sb.append("?");
            }
            String param = getParamString(pParams);
            sb.append(param);
            url = sb.toString();
        }
        return url;
    }



    public static String getURLParam(String value) {
        // On an encoding exception the trace is printed and "" is returned, giving "$key=".
        String sReturn = "";
        try {
            sReturn = Uri.encode(value, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sReturn;
    }
}
