package com.nd.hy.android.ele.evaluation.service.common;

import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit.converter.JacksonConverter;

/**
 * Reads and writes the evaluation server's JSON.
 */
public class JsonConverter extends JacksonConverter {

    public JsonConverter(ObjectMapper mapper) {
        super(mapper);
    }
}
