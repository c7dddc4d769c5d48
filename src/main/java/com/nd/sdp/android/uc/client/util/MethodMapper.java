package com.nd.sdp.android.uc.client.util;

/**
 * A retrofit method name as the method number of ClientResource / NetworkRequest.
 */
public final class MethodMapper {
    private MethodMapper() {
    }

    public static int getMethodValue(String method) {
        return UcMethodConverter.convertToUcMethod(method);
    }
}
