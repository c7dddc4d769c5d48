package com.nd.smartcan.content.obj.download;

import java.util.Locale;

/**
 * 下载地址的协议
 */
public enum Scheme {
    HTTP("http"), HTTPS("https"), FILE("file"), UNKNOWN("");

    private final String uriPrefix;

    Scheme(String scheme) {
        this.uriPrefix = scheme + "://";
    }

    /** 地址的协议，无法识别时为UNKNOWN */
    public static Scheme ofUri(String uri) {
        if (uri != null) {
            for (Scheme s : values()) {
                if (s != UNKNOWN && uri.toLowerCase(Locale.US).startsWith(s.uriPrefix)) {
                    return s;
                }
            }
        }
        return UNKNOWN;
    }
}
