/*
 * Retrofit body converter built on Jackson. It returns String-typed results as the raw body text
 * and decodes every other type through JacksonConverter.
 */
package com.nd.ele.exercise.service.common;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.util.IOUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

public class JsonConverter extends JacksonConverter {

    public JsonConverter(ObjectMapper mapper) {
        super(mapper);
        // The feature is set on the mapper passed in, so it also applies wherever else that mapper
        // is used; it lets JSON strings contain raw control characters such as unescaped newlines.
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // Only an exact String type takes this path and skips JSON parsing, so a body consisting
        // of a quoted string comes back with its quotes kept.
        if (String.class.equals(type)) {
            try {
                return IOUtils.readToString(body.in());
            } catch (IOException e1) {
                throw new ConversionException(e1);
            }
        }
        return super.fromBody(body, type);
    }
}
