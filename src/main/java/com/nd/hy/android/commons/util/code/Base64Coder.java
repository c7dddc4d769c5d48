package com.nd.hy.android.commons.util.code;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 of UTF-8 text, on one line, as the web pages and headers take it.
 */
public final class Base64Coder {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Base64Coder() {
    }

    public static String encodeString(String text) {
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }
}
