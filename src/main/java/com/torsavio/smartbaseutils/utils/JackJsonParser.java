package com.torsavio.smartbaseutils.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * JSON text read into an object with Jackson; unknown fields are ignored.
 */
public class JackJsonParser {
    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public <T> T parseObject(String json, Class<T> cls) throws IOException {
        return mapper.readValue(json, cls);
    }
}
