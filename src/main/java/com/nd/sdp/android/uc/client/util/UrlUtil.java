package com.nd.sdp.android.uc.client.util;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.List;

/**
 * Helper for splitting a URL around a known host and for exposing the fixed host list.
 */
public class UrlUtil {
    // C H E C K S T Y L E-OFF: FieldName
    private static final List<String> sBasicPlatformHosts = Arrays.asList(
            "cloud.example",
            "r.cloud.example",
            "rcloud.example",
            "test.cloud.example",
            "gateapi.partner.example",
            "cloud.partner.example",
            "api.partner.example",
            "upapi.debug.example",
            "demo.webapi.example",
            "webapi.example");
    // C H E C K S T Y L E-ON: FieldName

    public UrlUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 通过 UTL 和 session host 获取资源唯一标识
     *
     * @param host session host
     * @param url  session url
     * @return resource id
     */
    public static String getResourceId(String host, String url) {
        String resourceId = "";
        // length() is never negative, so this only guards against null; an empty host matches at
        // index 0 and returns the whole url.
        if (host != null && host.length() >= 0) {
            // url must not be null once host is non-null; the first occurrence of host is used.
            int position = url.indexOf(host);
            if (position == -1) {
                resourceId = "";
            } else {
                resourceId = url.substring(position + host.length());
            }
        }
        return resourceId;
    }

    public static List<String> getBasicPlatformHosts() {
        // Returns the shared fixed-size list; add or remove throws, while set changes it for every
        // caller.
        return sBasicPlatformHosts;
    }
}
