/*
 * A Retrofit converter that returns the raw body text when String is requested and otherwise
 * delegates to Jackson.
 */
package com.nd.sdp.android.mutual.frame.service;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.util.IOUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

/**
 * 使用的是Jackson的json
 */
class JsonConverter extends JacksonConverter {

    JsonConverter(ObjectMapper objectMapper) {
        super(objectMapper);
        // Changes the passed mapper itself, so every other user of the same ObjectMapper also
        // accepts unescaped control characters inside JSON strings.
        objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        Object ret;
        if (type.equals(String.class)) {
            try {
                // The whole body stream is read as text with no JSON parsing; read failures
                // surface as ConversionException.
                ret = IOUtils.readToString(body.in());
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        }else {
            try {
                ret = super.fromBody(body, type);
            } catch (ConversionException e) {
                e.printStackTrace();
                // Jackson failures are printed, then rethrown wrapped in a new
                // ConversionException.
                throw new ConversionException(e);
            }
        }
        return ret;
    }
}
