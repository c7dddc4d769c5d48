package com.nd.android.backpacksystem.helper;

import com.nd.smartcan.commons.util.security.MD5;

import java.nio.charset.StandardCharsets;

/**
 * MD5 of a text, in lower-case hex (names the local copy of a downloaded voice message).
 */
public final class MD5ArithmeticUtils {
    private MD5ArithmeticUtils() {
    }

    public static String getMd5(String plainText) {
        return MD5.getMD5(plainText.getBytes(StandardCharsets.UTF_8));
    }
}
