/*
 * Retrofit converter that returns String-typed responses as raw text and leaves every other type
 * to Jackson. For other types it returns null on an empty body instead of parsing it. Jackson
 * parsing is timed through ConsumeUtils under one key, started just before the call and ended just
 * after it.
 */
package com.nd.ele.android.exp.data.common;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.hy.android.commons.util.IOUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

public class JsonConverter extends JacksonConverter {

    public JsonConverter(ObjectMapper mapper) {
        super(mapper);
        // This changes the passed mapper itself, so any other user of the same ObjectMapper also
        // accepts raw control characters inside JSON strings.
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {

        Object object = null;

        if (String.class.equals(type)) {
            try {
                object = IOUtils.readToString(body.in());
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        } else {
            if(body.length() == 0){
                return null;
            }
            ConsumeUtils.dStart("json_converter_from_body");
            object = super.fromBody(body, type);
            ConsumeUtils.dEnd("json_converter_from_body");
        }
        return object;
    }
}
