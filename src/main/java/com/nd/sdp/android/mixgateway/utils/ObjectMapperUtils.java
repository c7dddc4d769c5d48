package com.nd.sdp.android.mixgateway.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The gateway's JSON mappers: a lenient one, and a strict one that refuses unknown fields (so
 * that only a real error body reads as an ErrorX).
 */
public final class ObjectMapperUtils {

    private static final ObjectMapper sMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private static final ObjectMapper sStrictMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, true);

    private ObjectMapperUtils() {
    }

    public static ObjectMapper getMapperInstance() {
        return sMapper;
    }

    public static ObjectMapper getStrictMapperInstance() {
        return sStrictMapper;
    }
}
