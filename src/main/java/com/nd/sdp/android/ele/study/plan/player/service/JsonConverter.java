/*
 * Converts Retrofit response bodies. String targets get the raw body text without JSON parsing,
 * other types go through Jackson, and an empty body yields null.
 */
package com.nd.sdp.android.ele.study.plan.player.service;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.util.IOUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

public class JsonConverter extends JacksonConverter {

    public JsonConverter(ObjectMapper objectMapper) {
        super(objectMapper);
        // This changes the mapper passed in, so control characters inside string values are
        // accepted wherever that mapper is used.
        objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        if (String.class.equals(type)) {
            try {
                return IOUtils.readToString( body.in() );
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        } else {
            // Zero-length bodies return null instead of being handed to Jackson.
            return body.length() == 0 ? null : super.fromBody( body, type);
        }
    }
}
