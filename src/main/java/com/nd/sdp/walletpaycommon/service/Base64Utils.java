package com.nd.sdp.walletpaycommon.service;

import android.util.Base64;

/**
 * Base64 of the wallet's keys, certificates and encrypted payloads (no line breaks).
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
