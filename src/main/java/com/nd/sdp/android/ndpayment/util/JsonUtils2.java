package com.nd.sdp.android.ndpayment.util;

import com.fasterxml.jackson.databind.ObjectMapper;

/** Jackson's JSON of an object, as the wallet server reads it. */
public final class JsonUtils2 {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JsonUtils2() {
    }

    /** The object as JSON; null when it can't be written. */
    public static String toJson(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
