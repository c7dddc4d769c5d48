package com.nd.sdp.android.uc.client.util;

/**
 * An HTTP method name as the number the MAC signing (SecurityDelegate) takes: GET 0, POST 1,
 * PUT 2, DELETE 3, HEAD 4, OPTIONS 5, TRACE 6, PATCH 7; an unknown name counts as GET.
 */
public final class UcMethodConverter {
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

    private UcMethodConverter() {
    }

    public static int convertToUcMethod(String method) {
        for (int i = 0; i < METHODS.length; i++) {
            if (METHODS[i].equalsIgnoreCase(method)) {
                return i;
            }
        }
        return 0;
    }
}
