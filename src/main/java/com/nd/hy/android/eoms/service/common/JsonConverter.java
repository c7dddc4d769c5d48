/*
 * Converts response bodies with Jackson, but returns the raw text when the target type is String
 * and returns null for empty bodies.
 */
package com.nd.hy.android.eoms.service.common;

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
        // Lets the mapper accept raw control characters inside JSON strings. This changes the
        // mapper instance that was passed in.
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        if (String.class.equals(type)) {
            try {
                return IOUtils.readToString(body.in());
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        }
        // A length of zero gives null instead of a Jackson parse error.
        return ((body.length() == 0) ? null : super.fromBody(body, type));
    }
}
