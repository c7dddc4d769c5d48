package com.nd.pbl.pblcomponent.base.util;

import com.nd.smartcan.commons.util.security.MD5;

/**
 * Small helpers of the life component.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** The MD5 digest of the text, in hex. */
    public static String getMD5(String text) {
        return MD5.getMD5(text);
    }
}
