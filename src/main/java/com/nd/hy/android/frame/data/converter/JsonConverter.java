/*
 * Extends Retrofit's Jackson converter so that a String response type receives the body text
 * unparsed, while every other type is deserialized by Jackson with the given mapper.
 */
package com.nd.hy.android.frame.data.converter;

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
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // For example, an endpoint declared to return String gets the raw JSON text, and a read
        // failure becomes a ConversionException.
        if (type.equals(String.class)) {
            try {
                return IOUtils.readToString(body.in());
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        }

        try {
            return super.fromBody(body, type);
        } catch (ConversionException e) {
            e.printStackTrace();
            throw new ConversionException(e);
        }
    }
}
