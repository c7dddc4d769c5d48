package com.nd.smartcan.commons.util.security;

import java.nio.charset.Charset;

/**
 * Base64 of text (UTF-8), without line breaks.
 */
public final class Base64 {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Base64() {
    }

    public static String encode(String text) {
        return text == null ? null : android.util.Base64.encodeToString(text.getBytes(UTF8), android.util.Base64.NO_WRAP);
    }

    public static String encode(byte[] bytes) {
        return bytes == null ? null : android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String encoded) {
        return encoded == null ? null : android.util.Base64.decode(encoded, android.util.Base64.DEFAULT);
    }
}
